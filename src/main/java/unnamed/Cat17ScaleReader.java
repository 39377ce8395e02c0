/*
 * Reads weights from a scale as 10-byte frames, along two paths. readWeight pauses the
 * Cat17PollThread, sends a request byte and tries readFrame up to 20 times. When unpaused, the
 * poll thread calls readFrame itself and feeds the listeners. Adding the first listener starts
 * polling, and removing the last one pauses it. readFrame and sendEnquiry hold this object's
 * monitor, so one frame read cannot overlap another.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Cat17ScaleReader implements ScaleDevice {
  private static String connectKey = "CAT17_ConnectString";
  private static String defaultSettings = "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8";

  private String connectString = "";

  /**
   * Package-visible so the poll thread can write to it when it is unpaused.
   */
  ISerialPort port = null;

  private SectionParams config = null;

  /**
   * Raw synchronized list that the poll thread iterates to deliver readings; addListener keeps
   * duplicates out.
   */
  List listeners = Collections.synchronizedList(new ArrayList());

  private Cat17PollThread readerThread = null;

  Logger2 logger = null;

    Cat17ScaleReader(SectionParams config, ISerialPort port, Logger2 logger)
      throws ScaleException
  {
     this.port = port;
     this.config = config;
     this.logger = logger;
     this.connectString = this.config.getStringOr(connectKey, defaultSettings);

     openPort();
     this.readerThread = new Cat17PollThread(this);
   }

  @Override
  public INumber readWeight() throws ScaleException
  {
    try
    {
       // Pausing keeps the poll loop from taking the reply; a frame the poller is already reading
       // finishes first, because readFrame is synchronized.
       this.readerThread.setPaused(true);
       sendEnquiry();
       // Each attempt is one 10-byte read bounded by the port timeout, which is 200 ms if openPort
       // opened the port.
       int readAttempt = 20;
       INumber result = null;
       for (int attemptNo = 0; attemptNo < readAttempt; attemptNo++) {
         result = readFrame();
         if (result != null)
           break;
       }
       this.readerThread.setPaused(false);
       if (result == null) {
         // Also reached when the scale reports zero, since readFrame turns zero into null.
         throw new ScaleException("", ScaleErrorType.COMMUNICATION_ERROR);
       }
       return result;
    } catch (ESerialPortException e) {
       throw new ScaleException(e.getMessage(), e, ScaleErrorType.COMMUNICATION_ERROR);
    } finally {
       this.readerThread.setPaused(false);
     }
  }

  private synchronized void sendEnquiry()
      throws ESerialPortException
  {
    // ENQ
    this.port.writeByte((byte) 5, true);
   }

  final synchronized INumber readFrame()
  {
     byte[] respBuf = new byte[10];
     INumber result = null;
     try
     {
        byte[] packet = this.port.readBytes(respBuf.length);
        // A short read, for example 7 of 10 bytes after a timeout, drops the frame instead of
        // waiting for the rest.
        if (this.port.getBytesReceived() != respBuf.length)
        return null;
         // frame: STX, six weight digits in reverse order, number of decimal places, ETX
         if ((packet[0] != 2) || (packet[(respBuf.length - 1)] != 3)) {
        return null;
         }
        byte[] buffer = new byte[6];
     for (int i = 1; i <= 6; i++) {
        // Reverses the digits: packet bytes 1..6 '5','2','1','0','0','0' become buffer text
        // 000125, parsed as 125.
        buffer[(6 - i)] = packet[i];
      }
     INumber mass = TNumbersFactory.createNumber(
          StringUtils.bytesToString(buffer).trim());
     if (!Character.isDigit((char)packet[7]))
     return null;
     // Turns the ASCII digit into 0..9; with '3', the 125 above goes through moveDecimalPoint(-3).
     int count = packet[7] - 48;
     mass = mass.moveDecimalPoint(-1 * count);
     if (!mass.isZero()) {
      return mass;
     }
     return null;
     }
    catch (ESerialPortException e)
     {
     return null;
     }
    catch (NumberFormatException e)
     {
     return null;
      }
   }

  @Override
  public void addListener(ScaleListener listener)
  {
     if (this.listeners.size() == 0) {
       this.readerThread.setPaused(false);
     }
     if (!this.listeners.contains(listener)) {
       this.listeners.add(listener);
     }
   }

  @Override
  public void removeListener(ScaleListener listener)
  {
     this.listeners.remove(listener);
     if ((this.listeners.size() == 0) && (this.readerThread != null)) {
       this.readerThread.setPaused(true);
     }
   }

  private void openPort()
    throws ScaleException
  {
    try
    {
      if (!this.port.isOpen())
      {
        this.port.openFromConfig(this.connectString);
        this.port.setTimeout(200);
      }
    }
    catch (ESerialPortException e)
    {
      throw new ScaleException("B\u0142\u0105d otwarcia portu szeregowego", e, ScaleErrorType.COMMUNICATION_ERROR);
    }
  }

  @Override
  public void close()
  {
    if (this.readerThread != null)
    {
      // The thread exits at its next loop check; close does not wait for it.
      this.readerThread.requestStop();
      this.readerThread = null;
    }
    if (this.port != null)
      if (this.port.isOpen())
        this.port.close();
  }
}
