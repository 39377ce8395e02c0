/*
 * Reads weights over a serial handshake. readWeight pauses the Cat27ScaleThread, calls
 * readResponse repeatedly for up to 5 seconds, then resumes polling. readResponse optionally sends
 * the handshake, reads a 15-byte frame, checks its markers and XOR checksum and parses six weight
 * characters. A bad or missing frame returns null so the caller can retry. A bad status byte or a
 * zero weight throws at once. readResponse is synchronized on this object, so two callers cannot
 * interleave port traffic.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Cat27Scale implements ScaleDevice {

  private static String connectKey = "CAT27_ConnectString";
  private static String defaultSettings = "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8";

  private String connectString = "";
  ISerialPort port = null;
  private SectionParams config = null;
  List listeners = Collections.synchronizedList(new ArrayList());
  private Cat27ScaleThread scaleThread = null;

  private Logger2 logger = null;

  Cat27Scale(SectionParams config, ISerialPort port, Logger2 logger)
      throws ScaleException
  {
    this.config = config;
    this.port = port;
    this.logger = logger;

    this.connectString = this.config.getStringOr(connectKey, defaultSettings);

    openPort();
    this.scaleThread = new Cat27ScaleThread(this);
    this.scaleThread.setName("TPosScaleCAT27.TScaleThread");
    this.scaleThread.start();
  }

  @Override
  public INumber readWeight() throws ScaleException
  {
        INumber weight = null;
          try
          {
                this.scaleThread.pausePolling();
                // The deadline is checked after each 100 ms pause, so at most about 50 attempts
                // fit, fewer when port reads time out.
                long startTime = System.currentTimeMillis();
                long timeOut = 5000L;
                System.currentTimeMillis();
                while (true)
                {
                      // A ScaleException from readResponse, such as zero mass, leaves the loop at
                      // once; finally still resumes polling.
                      weight = readResponse(true);
                      if (weight != null) {
                        break;
                      }
                      StringUtils.sleep(100);
                      if (System.currentTimeMillis() - startTime >= timeOut)
                        break;
                    }
                this.scaleThread.resumePolling();
                if (weight == null) {
                      throw new ScaleException("Waga nie odpowiada lub odpowiada nieprawid\u0142owo", ScaleErrorType.COMMUNICATION_ERROR);
                    }
                return weight;
          } finally {
                this.scaleThread.resumePolling();
              }
  }

  synchronized INumber readResponse(boolean dynamicRequest)
    throws ScaleException
  {
      INumber result = null;
    try
    {
        byte[] response;

        // With false, no handshake is sent and the frame is read as it arrives.
        if (dynamicRequest) {
              // send ENQ, expect ACK, then request the frame with DC1
              this.port.writeByte((byte) 5, true);
            byte part = this.port.readByte();
            // No reply byte within the timeout yields null, so readWeight can try again.
            if (this.port.getBytesReceived() == 0)
              return null;
            if (part != 6) {
              return null;
            }
          this.port.writeByte((byte) 17, true);
       }
      response = this.port.readBytes(15);
      // Frame layout checked below: byte 0 is 1, byte 14 is 4, byte 12 holds the XOR of bytes
      // 2..11, byte 3 must be 32 and byte 2 must be 83, and bytes 4..9 carry the weight text.
      if (response.length != 15) {
        return null;
      }
      if (response[0] != 1) {
        return null;
      }
      if (response[14] != 4) {
        return null;
      }
      // XOR checksum over bytes 2..11
      int checkSum = 0;
      int k = 2;
      for (int j = 11; k <= j; k++) {
        checkSum ^= response[k];
      }
      // Both sides are compared as signed bytes; a mismatch yields null rather than an exception.
      if ((byte)checkSum != response[12]) {
        return null;
      }
      // Checked before byte 2, so a bad byte 3 throws even when byte 2 would have rejected the
      // frame.
      if (response[3] != 32) {
        throw new ScaleException("Nieprawid\u0142owy odczyt wagi (ujemna masa lub przepe\u0142nienie)", ScaleErrorType.OTHER);
      }
      if (response[2] != 83) {
        return null;
      }
      byte[] buffer = new byte[6];
      k = 4;
      for (int j = 9; k <= j; k++) {
        buffer[(k - 4)] = response[k];
      }
      // Six characters are trimmed, so '  1.25' parses as 1.25; no decimal shift is applied.
      String strValue = StringUtils.bytesToString(buffer).trim();
      try
      {
        result = TNumbersFactory.createNumber(strValue);
      } catch (NumberFormatException e) {
        return null;
      }
      if (result.isZero()) {
        throw new ScaleException("Zerowa masa", ScaleErrorType.SCALE_IS_EMPTY);
      }
    return result;
      } catch (ESerialPortException e) {
          // The cause is logged before being wrapped in a COMMUNICATION_ERROR with an empty
          // message.
          this.logger.log(Level.WARNING, "" + e.toString());
          throw new ScaleException("", e, ScaleErrorType.COMMUNICATION_ERROR);
        }
    }

  @Override
  public void addListener(ScaleListener listener)
  {
    if (this.listeners.size() == 0) {
      this.scaleThread.resumePolling();
    }
    if (!this.listeners.contains(listener)) {
      this.listeners.add(listener);
    }
  }

  @Override
  public void removeListener(ScaleListener listener)
  {
    this.listeners.remove(listener);
    if ((this.listeners.size() == 0) && (this.scaleThread != null)) {
      this.scaleThread.pausePolling();
    }
  }

  private void openPort()
      throws ScaleException
  {
    try
    {
        if (!this.port.isOpen()) {
                this.port.openFromConfig(this.connectString);
                this.port.setTimeout(200);
              }
    }
    catch (ESerialPortException e)
        {
          this.logger.log(Level.WARNING, "B\u0142\u0105d otwarcia portu szeregowego: " + e.toString());
          throw new ScaleException("B\u0142\u0105d otwarcia portu szeregowego", e, ScaleErrorType.COMMUNICATION_ERROR);
        }
  }

  @Override
  public void close()
  {
    if (this.scaleThread != null)
    {
      this.scaleThread.requestStop();
      this.scaleThread = null;
    }
    if (this.port != null) {
      if (this.port.isOpen()) {
        this.port.close();
      }
    }
  }
}
