/*
 * Mutable value object for one state row. The constructor sets all seven fields, and each setter
 * overwrites one field without checks, so the setpoint is not held between the limits and the
 * limits are not kept in order. The name has no setter, so it is fixed once the object is built.
 * Unlike the measurement names, the example name carries no units suffix.
 */
package edu.stanford.slac.feedback.logic;

/**
 * Holds one state of a feedback: its name, whether the feedback uses it, its setpoint, and its
 * alarm and warning limits. The table edits these objects and the manager saves what they hold.
 */
public class FBState {

	private String name = null;
	/**
	 * False by default, but the constructor always overwrites it with the given value.
	 */
	private boolean selected = false;
	/**
	 * Stored independently of the four limits; a setpoint outside them is accepted.
	 */
	private double setpoint;
	private double lowerLimit;
	private double upperLimit;
	private double warnLowerLimit;
	private double warnUpperLimit;

	/**
	 * State with its setpoint and limits
	 * @param name state name, e.g. "XPOS1"
	 * @param selected true when the feedback uses the state
	 * @param setpoint desired value of the state
	 * @param lowerLimit low alarm limit (LOLO)
	 * @param upperLimit high alarm limit (HIHI)
	 * @param warnLowerLimit low warning limit (LOW)
	 * @param warnUpperLimit high warning limit (HIGH)
	 */
	public FBState(String name, boolean selected, double setpoint, double lowerLimit, double upperLimit, double warnLowerLimit, double warnUpperLimit) {
		this.name = name;
		this.selected = selected;
		this.setpoint = setpoint;
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		this.warnLowerLimit = warnLowerLimit;
		this.warnUpperLimit = warnUpperLimit;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public double getSetpoint() {
		return setpoint;
	}

	public void setSetpoint(double setpoint) {
		this.setpoint = setpoint;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public double getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}

	public double getWarnLowerLimit() {
		return warnLowerLimit;
	}

	public void setWarnLowerLimit(double warnLowerLimit) {
		this.warnLowerLimit = warnLowerLimit;
	}

	public double getWarnUpperLimit() {
		return warnUpperLimit;
	}

	public void setWarnUpperLimit(double warnUpperLimit) {
		this.warnUpperLimit = warnUpperLimit;
	}

}
