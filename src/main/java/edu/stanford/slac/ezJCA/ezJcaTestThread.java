/*
 * Reads one channel's value through a JcaChannelFactory created on the spot, printing both the
 * factory and the result.
 */
package edu.stanford.slac.ezJCA;

import gov.sns.ca.Channel;
import gov.sns.ca.ChannelFactory;
import gov.sns.ca.ConnectionException;
import gov.sns.ca.GetException;
import gov.sns.jca.JcaChannelFactory;

/**
 * <code>ezJcaTestThread</code> reads a channel through a newly created
 * channel factory.
 *
 */
public class ezJcaTestThread implements Runnable {
    	 	
    public ezJcaTestThread() {
    }

    /**
     * Test ChannelFactory instance creation 
     */
    public void run() {

      // Stays NaN, and is printed as NaN, if the connection or the get throws; both exceptions
      // only print their stack trace.
      double testval = Double.NaN;

      String pv = "YCOR:IN20:222:BACT";
      System.out.println("ezJcaTestThread: Get channel from new factory....");

      // Uses a new factory rather than ChannelFactory.defaultFactory(), so the test exercises
      // factory instance creation.
      ChannelFactory factory = new JcaChannelFactory();
      System.out.println("ezJcaTestThread: Channel factory = "+factory);
      Channel channel = factory.getChannel(pv);
      channel.requestConnection();
      try {
        testval = channel.getValDbl();
      } catch (ConnectionException e) {e.printStackTrace();}
      catch ( GetException e) {e.printStackTrace();}

      System.out.println(pv + " returned double value = " + testval);

    }

}
