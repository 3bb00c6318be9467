/*
 * Dialog that asks how many measurements to average when collecting a reference orbit. During
 * construction it reads the beam rate once from a channel-access PV and shows it, then keeps an
 * estimated collection time in step with the count field as keys are released. showDialog makes it
 * visible and returns the count confirmed by Collect, or -1 when it is cancelled or closed.
 * actionPerformed sets buttonPressed and measToAvg, and showDialog reads them once setVisible
 * returns.
 */
package edu.stanford.slac.feedback.ui;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.toolkit.swing.SLAlert;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * GUI for collect reference orbit
 */
public class FBCollectRefOrbitDialog extends JDialog implements ActionListener {
	
	private JButton collectButton = null;
	private JButton cancelButton = null;
	private JPanel overallPanel = new JPanel();
		
	private JFormattedTextField measToAvgField	= null;
	private JTextField beamRateField = new JTextField();
	private JTextField colltimeField = new JTextField();
	
	/**
	 * Default count shown when the dialog opens. Once the dialog closes it holds the confirmed
	 * count or -1.
	 */
	private int measToAvg = 10;
	
	private ChannelFactory cf = null;
	private Channel beamrateChan = null;	
	/**
	 * Stays 0.0 when the PV read fails; setCollectTime divides the count by this rate.
	 */
	private double beamRate = 0.0;
	/**
	 * Starts true and is ANDed with the connect result, so one failed connect keeps it false for
	 * this dialog.
	 */
	private boolean connStatus = true;
	
	private static final String LCLS_BEAM_RATE_PV		= "EVNT:SYS0:1:LCLSBEAMRATE";
	
	/**
	 * Set only by a valid Collect. showDialog uses it to tell a confirmed count from a window
	 * close, because closing the window runs no button action.
	 */
	private boolean buttonPressed = false;
	private JFrame fbFrame = null;
	
	public FBCollectRefOrbitDialog(JFrame frame, boolean modal) {
		super(frame, "Collect New Reference Orbit", modal);
		fbFrame = frame;
		
		setSize(400,400);
		setResizable(false);
		
		JLabel beamRateLabel = new JLabel("The current beam rate is:"); 
		JLabel measToAvgLabel = new JLabel("Number of measurements to Average:");
		JLabel colltimeLabel = new JLabel("The approximate time to collect (in secs):");
		
		beamRateField.setPreferredSize(new Dimension(60,20));
		beamRateField.setMaximumSize(new Dimension(60,20));
		// On a ChannelException the rate field is left blank, beamRate keeps 0.0, and the stack
		// trace goes to standard error.
		try {
			beamRate = getLCLSBeamRate();
			beamRateField.setText(Double.toString(beamRate)+" Hz");
		} catch (ChannelException e) {
			beamRateField.setText("");
			e.printStackTrace();
		}
		beamRateField.setEditable(false);	
		
		JPanel beamRatePanel = new JPanel();
		beamRatePanel.setLayout(new BoxLayout(beamRatePanel, BoxLayout.X_AXIS));		
		beamRatePanel.add(Box.createHorizontalStrut(20));		
		beamRatePanel.add(beamRateLabel);
		beamRatePanel.add(Box.createHorizontalStrut(10));
		beamRatePanel.add(beamRateField);
		beamRatePanel.add(Box.createGlue());
		beamRatePanel.setOpaque(false);
		
		measToAvgField = new JFormattedTextField(NumberFormat.getInstance());
		measToAvgField.setValue(new Integer(measToAvg));
		measToAvgField.setPreferredSize(new Dimension(60,20));
		measToAvgField.setMaximumSize(new Dimension(60,20));
		// Recomputes the estimate on every key release, so the time follows the text as it is
		// typed, not only when the value commits.
		measToAvgField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				setCollectTime();
				super.keyReleased(e);
			}
		});
			
		JPanel meastoavgPanel = new JPanel();
		meastoavgPanel.setLayout(new BoxLayout(meastoavgPanel, BoxLayout.X_AXIS));		
		meastoavgPanel.add(Box.createHorizontalStrut(20));
		meastoavgPanel.add(measToAvgLabel);
		meastoavgPanel.add(Box.createHorizontalStrut(10));
		meastoavgPanel.add(measToAvgField);
		meastoavgPanel.add(Box.createGlue());
		meastoavgPanel.setOpaque(false);
	
		colltimeField.setMaximumSize(new Dimension(60,20));
		colltimeField.setPreferredSize(new Dimension(60,20));
		// Called once here so the time field shows the estimate for the default count before any
		// typing.
		setCollectTime();
		colltimeField.setEditable(false);
		
		JPanel colltimePanel = new JPanel();
		colltimePanel.setLayout(new BoxLayout(colltimePanel, BoxLayout.X_AXIS));
		colltimePanel.add(Box.createHorizontalStrut(20));
		colltimePanel.add(colltimeLabel);
		colltimePanel.add(Box.createHorizontalStrut(10));
		colltimePanel.add(colltimeField);
		colltimePanel.add(Box.createGlue());
		colltimePanel.setOpaque(false);
		
		collectButton = new JButton("Collect");
		cancelButton = new JButton("Cancel");
		
		collectButton.addActionListener(this);
		collectButton.setPreferredSize(new Dimension(80,30));
		collectButton.setMaximumSize(new Dimension(80,30));
		cancelButton.addActionListener(this);
		cancelButton.setPreferredSize(new Dimension(80,30));
		cancelButton.setMaximumSize(new Dimension(80,30));
		
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));	
		overallPanel.add(Box.createVerticalStrut(20));
		overallPanel.add(beamRatePanel);
		overallPanel.add(Box.createVerticalStrut(10));		
		overallPanel.add(meastoavgPanel);
		overallPanel.add(Box.createVerticalStrut(10));
		overallPanel.add(colltimePanel);
		overallPanel.add(Box.createVerticalStrut(10));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(collectButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(cancelButton);
		
		overallPanel.add(buttonPanel);
		overallPanel.add(Box.createVerticalStrut(10));
		
		getContentPane().add(overallPanel, BorderLayout.CENTER);
		pack();	
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(frame);
	}	
	
	private void setCollectTime()
	{
		try {
			// The field's own format reads the text, so "1,000" as the field shows it counts too;
			// text it rejects leaves the time field unchanged.
			int measToAvg = ((Number)measToAvgField.getFormatter().stringToValue(measToAvgField.getText())).intValue();
			// Estimate is 16 seconds plus the count divided by the rate in Hz. For example, 10
			// measurements at 120 Hz give 16 + 10/120 ≈ 16.08 before FBMain.formatDouble is
			// applied.
			double collTime = 16.0;
			collTime += measToAvg/beamRate;
			colltimeField.setText(Double.toString(FBMain.formatDouble(0,collTime)));
		} catch (ParseException e) {
			//do nothing...
		}
	}
	
	/**
	 * Only the Collect and Cancel buttons are registered here, so any other source means Cancel,
	 * which records -1 and closes.
	 */
	public void actionPerformed(ActionEvent e) {
		if (collectButton == e.getSource()) {
			try {
				// Read with the field's own format, which groups 1000 as "1,000" once it commits.
				// Invalid text shows an alert and returns without disposing, so the dialog stays
				// open for correction.
				measToAvg = ((Number)measToAvgField.getFormatter().stringToValue(measToAvgField.getText())).intValue();
				buttonPressed = true;
			} catch (Exception ex) {
				String err = "The number of measurements to average value is invalid! Please verify the text field!";
				SLAlert.showMsg(fbFrame, err, "ERROR", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Reached only after a successful parse, so the dialog closes with buttonPressed true
			// and measToAvg holding the new count.
			dispose();
		}
		else {
			measToAvg = -1;
			dispose();
		}
	}
	
	/**
	 * Gets the default channel factory, connects to the beam-rate PV and waits for the connection,
	 * then reads the value as a double. A failed connection is printed, logged through
	 * Message.error and thrown as a ConnectionException.
	 */
	private double getLCLSBeamRate() throws ChannelException {
		cf = ChannelFactory.defaultFactory();
		
		String pvStr = LCLS_BEAM_RATE_PV;
		beamrateChan = cf.getChannel(pvStr);
		connStatus &= beamrateChan.connectAndWait();
		Channel.flushIO();

		if (!connStatus) {
			String err = "LCLSBEAMRATE Channel not connected:" + pvStr;
			System.out.println(err);
			Message.error(err);
			throw new ConnectionException();
		}

		double beamRate = beamrateChan.getValDbl();
		System.out.println("The current beam rate=" + beamRate);
		return beamRate;
	}
	
	/**
	 * setVisible blocks here only when the dialog is modal. A non-modal dialog returns -1 at once,
	 * because buttonPressed is still false.
	 */
	public int showDialog() {
		setVisible(true);
		if (!buttonPressed) {
			measToAvg = -1;
		}
		return measToAvg;
	}	
}
