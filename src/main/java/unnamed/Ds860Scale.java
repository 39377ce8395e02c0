/*
 * Reads a weight on demand, with no background thread. readWeight opens the port if needed. Then,
 * up to 10 times, it sends an empty write and reads a 16-byte frame, accepting the first that
 * starts with 10, ends with 3 and parses as a number. The listener methods do nothing.
 */
package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Ds860Scale implements ScaleDevice
{
  private static String connectKey = "DS860_ConnectString";
  private static String defaultSettings = "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_7";

  private ISerialPort port = null;
  private String connectString = "";
  private SectionParams config = null;

  /**
   * Only stores settings; the port opens on the first readWeight.
   */
  Ds860Scale(SectionParams config, ISerialPort port, Logger2 logger)
  {
    this.port = port;
    this.config = config;
    this.connectString = this.config.getStringOr(connectKey, defaultSettings);
  }

  @Override
  public INumber readWeight() throws ScaleException
  {
    INumber result = null;
    try
    {
      openPort();
      // Set on every call, replacing any earlier timeout on the shared port.
      this.port.setTimeout(500);
      int requestsCount = 10;
      int k = 0;
      for (int j = requestsCount; k < j; k++)
      {
        this.port.writeBytes(new byte[0], true);
        byte[] response = this.port.readBytes(16);
        // A short frame falls through to the next try; after 10 failures, the COMMUNICATION_ERROR
        // below is thrown.
        if (response.length == 16)
        {
          if ((response[0] != 10) || (response[15] != 3)) {
            continue;
          }
          // Not trimmed, unlike the other readers; a NumberFormatException just moves on to the
          // next try.
          String strValue = StringUtils.bytesToString(StringUtils.subArray(response, 1, 6));
          try
          {
            result = TNumbersFactory.createNumber(strValue);
          } catch (NumberFormatException e) {
            continue;
          }
          // Zero ends the read at once with SCALE_IS_EMPTY instead of retrying.
          if (result.isZero())
            throw new ScaleException("Zerowa masa", ScaleErrorType.SCALE_IS_EMPTY);
          // without a decimal separator the value is in thousandths
          if ((!strValue.contains(".")) && (!strValue.contains(",")))
          {
            // For example, text 001250 becomes 1250 divided by THOUSAND to 3 places, giving 1.250;
            // text with a separator is used as read.
            result = result.divideStd(TNumbersFactory.THOUSAND, 3);
          }
          break;
        }
      }
      if (result == null) {
        throw new ScaleException("Waga nie odpowiada lub odpowiada nieprawid\u0142owo", ScaleErrorType.COMMUNICATION_ERROR);
      }
      return result;
    } catch (ESerialPortException e) {
      throw new ScaleException("", e, ScaleErrorType.COMMUNICATION_ERROR);
    }
  }

  @Override
  public void addListener(ScaleListener listener) {}

  @Override
  public void removeListener(ScaleListener listener) {}

  private void openPort()
      throws ScaleException
  {
    try
    {
      if (!this.port.isOpen())
      {
        this.port.openFromConfig(this.connectString);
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
    if ((this.port != null) &&
            (this.port.isOpen())) {
      this.port.close();
    }
  }
}
