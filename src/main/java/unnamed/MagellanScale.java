/*
 * Reads a weight on demand. readWeight opens the port if needed. Then, up to 5 times, it sends a
 * request byte and reads an 8-byte frame that must start with 2 and end with 13, parsing its
 * trimmed weight text without any decimal shift. When every try fails, the last bytes received are
 * logged before the exception is thrown. The listener methods do nothing.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class MagellanScale  implements ScaleDevice
{
  private ISerialPort port = null;
  private Logger2 logger = null;

  private static String connectKey = "Magellan_ConnectString";
  private String connectString = "";
  private static String defaultSettings = "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_7";
  private SectionParams config = null;

  /**
   * Stores settings only; the port opens on the first readWeight.
   */
  MagellanScale(SectionParams config, ISerialPort port, Logger2 logger)
  {
    this.config = config;
    this.port = port;
    this.logger = logger;
    this.connectString = this.config.getStringOr(connectKey, defaultSettings);
  }

  @Override
  public INumber readWeight() throws ScaleException
  {
    // Declared outside the loop so the failure log can show the last response.
    byte[] rawData = null;
    INumber result = null;
    try
    {
      openPort();

      // Set on every call, so each of the 5 reads uses a 500 ms timeout on the shared port.
      this.port.setTimeout(500);
      int requestsCount = 5;
      int k = 0;
      for (int j = requestsCount; k < j; k++)
      {
        // 'W' requests the weight
        this.port.writeByte((byte)87, true);
        rawData = this.port.readBytes(8);
        // Shorter replies fall through to the next try.
        if (rawData.length == 8)
        {
          if ((rawData[0] != 2) || (rawData[7] != 13)) {
            continue;
          }
          String strValue = StringUtils.bytesToString(StringUtils.subArray(rawData, 1, 6)).trim();
          try
          {
            result = TNumbersFactory.createNumber(strValue);
          } catch (NumberFormatException e) {
            continue;
          }
          // Zero ends the read at once with SCALE_IS_EMPTY instead of retrying.
          if (result.isZero())
            throw new ScaleException("Zerowa masa", ScaleErrorType.SCALE_IS_EMPTY);
          break;
        }
      }
      if (result == null)
      {
        String s = "[";
        // A missing or empty response logs as [], otherwise the dumped bytes appear between the
        // brackets.
        if ((rawData != null) && (rawData.length > 0)) s = s + StringUtils.dumpBytes(rawData);
        s = s + "]";
        this.logger.log(Level.WARNING, "Waga nieprawid\u0142owa " + s);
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
    if ((this.port != null) && (this.port.isOpen())) {
      this.port.close();
    }
  }
}
