package edu.stanford.slac.score.api;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Stand-in for the unavailable configuration database's client. The
 * configuration database isn't here: choosing saved data only tells the user so.
 */
public class ScoreAPI {
	private String account = null;
	private String region = null;

	/**
	 * A client of the configuration database.
	 */
	public ScoreAPI() {
	}

	/**
	 * Sets who reads and which part of the configuration database.
	 * @param account the user account, e.g. "physics"
	 * @param region the configuration region, e.g. "Feedback-All"
	 */
	public void initialize(String account, String region) {
		this.account = account;
		this.region = region;
	}

	/**
	 * Would let the user choose saved data; tells the user that the configuration
	 * database isn't available.
	 * @param parent the frame the message belongs to
	 */
	public void readDataFromChooser(JFrame parent) {
		JOptionPane.showMessageDialog(parent,
				"The configuration database is not available here: no saved data of region \""
				+ region + "\" (account " + account + ") can be loaded.",
				"Configuration database", JOptionPane.INFORMATION_MESSAGE);
	}
}
