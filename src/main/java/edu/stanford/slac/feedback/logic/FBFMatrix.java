/*
 * Mutable row of five coefficients keyed by a measurement name. The constructor fills every field
 * and each setter replaces one coefficient without checks. The name has no setter, so it is fixed
 * once the object is built. Coefficients are stored exactly as given, so their units and scaling
 * are whatever the caller supplies.
 */
package edu.stanford.slac.feedback.logic;

/**
 * Holds one row of the feedback (F) matrix: a measurement name and its five coefficients for the
 * horizontal position and angle, the vertical position and angle, and the energy.
 */
public class FBFMatrix {

	private String name = null;
	/**
	 * The coefficient fields follow the constructor's parameter order: x position, x angle, y
	 * position, y angle, energy.
	 */
	private double xPos;
	private double xAngle;
	private double yPos;
	private double yAngle;
	private double energy;

	/**
	 * F matrix row of one measurement
	 * @param name measurement name
	 * @param xPos horizontal position coefficient
	 * @param xAngle horizontal angle coefficient
	 * @param yPos vertical position coefficient
	 * @param yAngle vertical angle coefficient
	 * @param energy energy coefficient
	 */
	public FBFMatrix(String name, double xPos, double xAngle, double yPos, double yAngle, double energy) {
		this.name = name;
		this.xPos = xPos;
		this.xAngle = xAngle;
		this.yPos = yPos;
		this.yAngle = yAngle;
		this.energy = energy;
	}

	public String getName() {
		return name;
	}

	public double getXPos() {
		return xPos;
	}

	public void setXPos(double xPos) {
		this.xPos = xPos;
	}

	public double getXAngle() {
		return xAngle;
	}

	public void setXAngle(double xAngle) {
		this.xAngle = xAngle;
	}

	public double getYPos() {
		return yPos;
	}

	public void setYPos(double yPos) {
		this.yPos = yPos;
	}

	public double getYAngle() {
		return yAngle;
	}

	public void setYAngle(double yAngle) {
		this.yAngle = yAngle;
	}

	public double getEnergy() {
		return energy;
	}

	public void setEnergy(double energy) {
		this.energy = energy;
	}

}
