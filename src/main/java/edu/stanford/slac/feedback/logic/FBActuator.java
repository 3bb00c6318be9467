/*
 * Mutable value object for one actuator row. The constructor sets every field, and each setter
 * overwrites one field without checks, so nothing keeps lowerLimit below upperLimit or the warning
 * limits inside the alarm limits. The name has no setter, so it is fixed once the object is built,
 * and getName returns it with its units suffix.
 */
package edu.stanford.slac.feedback.logic;

/**
 * Holds one actuator of a feedback: its name with units, whether the feedback uses it, and its
 * alarm and warning limits. The table edits these objects and the manager saves what they hold.
 */
public class FBActuator {

	private String name = null;
	/**
	 * False by default, but the constructor always overwrites it with the given value.
	 */
	private boolean selected = false;
	private double lowerLimit;
	private double upperLimit;
	private double warnLowerLimit;
	private double warnUpperLimit;

	/**
	 * Actuator with its limits
	 * @param name device name with its units, e.g. "XCOR:IN20:221:BCTRL(kG-m)"
	 * @param selected true when the feedback uses the actuator
	 * @param lowerLimit low alarm limit (LOLO)
	 * @param upperLimit high alarm limit (HIHI)
	 * @param warnLowerLimit low warning limit (LOW)
	 * @param warnUpperLimit high warning limit (HIGH)
	 */
	public FBActuator(String name, boolean selected, double lowerLimit, double upperLimit, double warnLowerLimit, double warnUpperLimit) {
		this.name = name;
		this.selected = selected;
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
