package edu.stanford.slac.feedback.logic;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.feedback.ui.FBMain;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelException;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;

/**
 *<code>FBActuatorChannelThread</code>.
 * This class connects the channels of one actuator of this feedback,
 * reads its data and hands it to the <code>FBActuatorManager</code>.
 *
 */
public class FBActuatorChannelThread implements Runnable {
	private static final String HIALARM = ".HIHI";
	private static final String LOALARM = ".LOLO";
	private static final String HIWARN = ".HIGH";
	private static final String LOWARN = ".LOW";
	private Channel devNamesChan = null;
	private Channel devUnitsChan = null;
	private Channel devUsedChan = null;

    private Channel highAlarmChan = null;
    private Channel lowAlarmChan = null;
    private Channel highWarnChan = null;
    private Channel lowWarnChan = null;

    private Channel hoprChan = null;
    private Channel loprChan = null;

	private ChannelFactory cf = null;
	/**
	 * Combined with &= after each connect, so once one connection fails it stays false for every
	 * later check.
	 */
	private boolean connStatus = true;
	private FBActuator actDev = null;
	private int chanIndex = 0;


	/**
	 * Constructor
	 * @param chanIndex 1-based index of the actuator
	 */
	public FBActuatorChannelThread(int chanIndex){
		this.chanIndex = chanIndex;
	}

	/**
	 * Exceptions are only printed, so on failure this actuator's entries in the manager stay
	 * unset.
	 */
	public void run(){
		try {
			connectToCA();
		} catch (ChannelException e) {
			e.printStackTrace();
		}
	}


    private void connectToCA() throws ChannelException{
    	cf = ChannelFactory.defaultFactory();

    	//Get the Device name of this actuator
    	String pvStr = FBMain.getCommonPVString()+"A"+chanIndex+"DEVNAME";
    	devNamesChan = cf.getChannel(pvStr);
        connStatus &= devNamesChan.connectAndWait();
        if (!connStatus) {
        	String err = "Actuator Device Name Channel not connected:"+pvStr;
            System.out.println(err);
            // Only a device-name failure goes to Message.error; the other channel failures below
            // are printed to the console only.
            Message.error(err);
            throw new ConnectionException();
        }


    	//Get whether the actuator is used or not
    	pvStr = FBMain.getCommonPVString()+"A"+chanIndex+"USED";
    	devUsedChan = cf.getChannel(pvStr);
        connStatus &= devUsedChan.connectAndWait();
        if (!connStatus) {
            System.out.println("Actuator Device Used Channel not connected:"+pvStr);
            throw new ConnectionException();
        }

        //Get the low alarm value of this actuator
    	pvStr = FBMain.getCommonPVString()+"A"+chanIndex+LOALARM;
    	lowAlarmChan = cf.getChannel(pvStr);
        connStatus &= lowAlarmChan.connectAndWait();
        if (!connStatus) {
            System.out.println("Actuator Device LOLO Channel not connected:"+pvStr);
            throw new ConnectionException();
        }

        //Get the high alarm value of this actuator
    	pvStr = FBMain.getCommonPVString()+"A"+chanIndex+HIALARM;
    	highAlarmChan = cf.getChannel(pvStr);
        connStatus &= highAlarmChan.connectAndWait();
        if (!connStatus) {
            System.out.println("Actuator Device HIHI Channel not connected:"+pvStr);
            throw new ConnectionException();
        }

        //Get the low warning value of this actuator
    	pvStr = FBMain.getCommonPVString()+"A"+chanIndex+LOWARN;
    	lowWarnChan = cf.getChannel(pvStr);
        connStatus &= lowWarnChan.connectAndWait();
        if (!connStatus) {
            System.out.println("Actuator Device LOW Channel not connected:"+pvStr);
            throw new ConnectionException();
        }

        //Get the high warning value of this actuator
    	pvStr = FBMain.getCommonPVString()+"A"+chanIndex+HIWARN;
    	highWarnChan = cf.getChannel(pvStr);
        connStatus &= highWarnChan.connectAndWait();
        if (!connStatus) {
            System.out.println("Actuator Device HIGH Channel not connected:"+pvStr);
            throw new ConnectionException();
        }

        Channel.flushIO();

        getDataFromIOC();
    }

    private void getDataFromIOC() throws ChannelException{
    	String devName = devNamesChan.getValString();
    	byte devUsed = devUsedChan.getValByte();

    	double lowAl = lowAlarmChan.getValDbl();
    	double highAl = highAlarmChan.getValDbl();
    	double lowW = lowWarnChan.getValDbl();
    	double highW = highWarnChan.getValDbl();

        //Get the Engineering units of this actuator
    	devUnitsChan = cf.getChannel(devName+".EGU");
        connStatus &= devUnitsChan.connectAndWait();
        if (!connStatus) {
            System.out.println("Actuator Device units Channel not connected:"+devName+".EGU");
            throw new ConnectionException();
        }

    	String devUnits = devUnitsChan.getValString();

    	// A positive USED value marks the actuator selected; the name is shown as e.g. "DEV(mm)".
    	actDev = new FBActuator(devName+"("+devUnits+")",devUsed>0,lowAl,highAl,lowW,highW);


        /*database pvs records HOPR, LOPR (units)*/
    	hoprChan = cf.getChannel(devName+".HOPR");
        connStatus  &= hoprChan.connectAndWait();
        if (!connStatus) {
            System.out.println("Cannot get HOPR value from the device. Channel not connected:"+hoprChan);
        }

    	loprChan = cf.getChannel(devName+".LOPR");
        connStatus  &= loprChan.connectAndWait();
        if (!connStatus) {
            System.out.println("Cannot get LOPR value from the device. Channel not connected:"+loprChan);
        }

    	// HOPR is stored as the high alarm and LOPR as the low alarm, at the 0-based index. Without
    	// them the device limits stay unset and the actuator is still registered.
    	if (connStatus)
    		FBActuatorManager.getInstance().setAlarmLimits(hoprChan.getValDbl(), loprChan.getValDbl(), chanIndex-1);
    	FBActuatorManager.getInstance().setActuator(actDev, chanIndex-1);
    	FBActuatorManager.getInstance().setDataChannels(devUsedChan,highAlarmChan,lowAlarmChan,highWarnChan,lowWarnChan, chanIndex-1);

    	Channel.flushIO();
    }


}
