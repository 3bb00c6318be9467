/*
 * Manual timing test for the ezJCA channel layer. main reads two channels, then reads one through
 * a fresh factory, then writes two channels back with their own values. Last it opens a monitor
 * and sleeps forever so the callback can arrive. Each helper prints the elapsed milliseconds from
 * System.currentTimeMillis, along with status, severity and timestamp. The monitor path is split
 * across two methods: ezJcaTestChannelMonitor stores the start time, PV name and wrapper in
 * fields, and update, called back through the Observer interface, reads them.
 */
package edu.stanford.slac.ezJCA;

import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

/**
 *  Test of the ezJCA channel access layer
 *
 *
 */
public class EzJcaTest implements Observer {
  private static String testPV = "PATT:SYS0:1:SEC1H";
  private static String testGetSetPV = "SLC:LM25:1:DBEXUPDDROP";

  /**
   * Start time and PV name of the latest monitor request are kept in fields because the elapsed
   * time is computed later, in update.
   */
  private long msstartMon = 0;
  private String pvMon = "";
  ChannelMonitorWrapper chanMon = null;

  public void EzJcaTest() {
    }

  public double ezJcaTestGetChannel(String pv) {
    // The timer starts before ChannelGet is built, so the printed figure covers construction and
    // the read together.
    long msstart = System.currentTimeMillis();
    ChannelGet chanGet = new ChannelGet(pv);
    double testval = chanGet.getDoubleValue();
    long mstop = System.currentTimeMillis();
    long msdiff = (mstop-msstart);
    System.out.println();
    System.out.println("Took "+msdiff+" ms to ChannelGet value ="+testval);
    System.out.println(pv + " returned double value = " + testval);
      System.out.println("\t status = "+chanGet.getStatus());
      System.out.println("\t severity = "+chanGet.getSeverity());
      System.out.println("\t timestamp = "+chanGet.getTimestamp());
    return testval;
    }

  public void ezJcaTestPutChannel(String pv)  {
    long msstart = System.currentTimeMillis();
    ChannelGet chanGet = new ChannelGet(pv);
    double testval = chanGet.getDoubleValue();
    long msstart2 = System.currentTimeMillis();
    // Writes back the value just read. The total from msstart covers both get and put, while the
    // second figure, from msstart2, covers only the put.
    new ChannelPut(pv, testval);
    long mstop = System.currentTimeMillis();
    long msdiff = (mstop-msstart);
    System.out.println();
    System.out.println("Exercising sequential ChannelGet and ChannelPut for same channel...");
      System.out.println("\t get status = "+chanGet.getStatus());
      System.out.println("\t get severity = "+chanGet.getSeverity());
    System.out.println("Took "+msdiff+" ms to ChannelGet and put same channel ="+pv+" with value ="+testval);
    System.out.println("Took "+(mstop-msstart2)+" ms to ChannelPut Channel ="+pv+" with value ="+testval);
  }

  public void ezJcaTestChannelMonitor(String pv){

    msstartMon = System.currentTimeMillis();
    pvMon = pv;
    chanMon = new ChannelMonitorWrapper(pv, true, this);

  }

  public void update(Subject subject) {

    System.out.println("Received monitor callback update for PV "+pvMon);
    double testval = chanMon.doubleValue();
    long mstop = System.currentTimeMillis();
    long msdiff = (mstop-msstartMon);
    System.out.println();
    System.out.println("Channel Monitor callback...");
      System.out.println("\t get status = "+chanMon.getStatus());
      System.out.println("\t get severity = "+chanMon.getSeverity());
      System.out.println("\t get timestamp = "+chanMon.getTimestamp());
    System.out.println("Took "+msdiff+" ms to receive callback from ="+pvMon+" with value ="+testval);
  }

  /**
   *  Run a test program
   *
   */
  public static void main(String[] args) {
      System.out.println("hello world");
      EzJcaTest test = new EzJcaTest();

      test.ezJcaTestGetChannel(testPV);
      System.out.println("Get channel from default factory");
      test.ezJcaTestGetChannel("YCOR:IN20:222:BACT");

      ezJcaTestThread thread = new ezJcaTestThread();
      // run is called directly rather than through a Thread, so this read finishes before the puts
      // below begin.
      thread.run();

      test.ezJcaTestPutChannel(testGetSetPV);
      test.ezJcaTestPutChannel("SLC:LM23:1:DBEXUPDDROP");

      test.ezJcaTestChannelMonitor("BPMS:IN20:221:X1H");
      // prevent terminating the test before the callback arrives:
      try {
          // Loops until interrupted; the catch then returns from main.
          while (true) {
              Thread.sleep(5000);
          }
      }
      catch (Exception e) {
          return;
      }

  }
}
