package edu.stanford.slac.feedback.logic;

import static org.junit.Assert.assertArrayEquals;

import edu.stanford.slac.feedback.FBTestSupport;

import org.junit.Test;

/**
 * Rule of Get Limits (jobs 4, 5): the limits of the given rows become the device's LOPR and HOPR,
 * the warnings 5% of that range inside them, for a range that isn't centred on zero; other rows keep
 * their limits.
 */
public class FBLimitsFromDeviceTest {

	@Test
	public void warningsLieFivePercentOfTheRangeInside() throws Exception {
		FBTestSupport.startIOC();
		FBTestSupport.channel("BPMS:IN20:235:X.HOPR").putVal(10.0);
		FBTestSupport.channel("BPMS:IN20:235:X.LOPR").putVal(2.0);
		FBTestSupport.channel("XCOR:IN20:231:BCTRL.HOPR").putVal(0.05);
		FBTestSupport.channel("XCOR:IN20:231:BCTRL.LOPR").putVal(-0.03);
		FBTestSupport.startFBMain("FB01", "1", "1", "Injector Launch");

		FBMeasurement[] meas = FBMeasurementManager.getInstance().getMeasurementDevices();
		FBMeasurementManager.getInstance().getLimitsFromDevice(new int[] { 1 }, meas);
		assertArrayEquals(new double[] { 2, 2.4, 9.6, 10 }, limits(meas[1]), 1e-9);
		assertArrayEquals(new double[] { -1.5, -1, 1, 1.5 }, limits(meas[0]), 1e-9);

		FBActuator[] acts = FBActuatorManager.getInstance().getActuators();
		FBActuatorManager.getInstance().getLimitsFromDevice(new int[] { 2 }, acts);
		assertArrayEquals(new double[] { -0.03, -0.026, 0.046, 0.05 }, new double[] { acts[2].getLowerLimit(),
				acts[2].getWarnLowerLimit(), acts[2].getWarnUpperLimit(), acts[2].getUpperLimit() }, 1e-9);
		assertArrayEquals(new double[] { -0.015, -0.012, 0.012, 0.015 }, new double[] { acts[3].getLowerLimit(),
				acts[3].getWarnLowerLimit(), acts[3].getWarnUpperLimit(), acts[3].getUpperLimit() }, 1e-9);
	}

	private static double[] limits(FBMeasurement m) {
		return new double[] { m.getLowerLimit(), m.getWarnLowerLimit(), m.getWarnUpperLimit(), m.getUpperLimit() };
	}
}
