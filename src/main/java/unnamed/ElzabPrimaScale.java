/*
 * Reads a weight on demand, with no background thread. readWeight opens the port if needed. Then,
 * up to 5 times, it sends an empty write and reads an 11-byte frame that starts with 27 and ends
 * with 10. Byte 2 must be 32, byte 1 must be 83 for a stable reading, and bytes 3..8 hold the
 * weight text. Weights at or below a configured tolerance count as an empty scale. The listener
 * methods do nothing.
 */
package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ElzabPrimaScale implements ScaleDevice
{
  private static String connectKey = "ElzabPrima_ConnectString";
  private static String toleranceKey = "ElzabPrima_Tolerance";
  private static String defaultSettings = "Port:COM1|Speed:BR__9600|Parity:PARITY_EVEN|StopBits:STOPBITS_1|DataBits:DATABITS_8";

  private static int defaultTolerance = 0;

    private ISerialPort port = null;
    private String connectString = "";
    private SectionParams config = null;
    /**
     * When false, an unstable frame fails the read at once; when true, the read sleeps 1 s and
     * uses up one of the five tries.
     */
    private boolean waitForStable;
    private INumber tolerance = TNumbersFactory.ZERO;

    ElzabPrimaScale(SectionParams config, ISerialPort port, boolean waitForStable)
    {
      this.port = port;
      this.config = config;
      this.waitForStable = waitForStable;
      this.connectString = this.config.getStringOr(connectKey, defaultSettings);
      // The config value is in thousandths: 20 gives 0.02, and the default 0 turns the tolerance
      // check off.
      this.tolerance = TNumbersFactory.createNumber(this.config.getIntOr(toleranceKey, defaultTolerance) / 1000.0D);
    }

    @Override
    public INumber readWeight() throws ScaleException
    {
      INumber result = null;
      try
      {
        openPort();

        this.port.setTimeout(1000);
        int requestsCount = 5;
        int k = 0;
        for (int j = requestsCount; k < j; k++)
        {
          this.port.writeBytes(new byte[0], true);
          byte[] response = this.port.readBytes(11);
          // Shorter responses fall through to the next try.
          if (response.length == 11)
          {
            if ((response[0] != 27) || (response[10] != 10)) {
              continue;
            }
            // Checked before stability, so a bad byte 2 throws even on an unstable frame.
            if (response[2] != 32)
              throw new ScaleException("Nieprawid\u0142owy odczyt wagi (ujemna masa lub przepe\u0142nienie)", ScaleErrorType.OTHER);

            // 'S' marks a stable measurement
            if (response[1] != 83)
            {
              if (!this.waitForStable) {
                throw new ScaleException("", ScaleErrorType.MEASUREMENT_NOT_FINISHED);
              }
              // Five unstable frames in a row, about 5 s of sleeping plus reads, end in
              // COMMUNICATION_ERROR.
              Thread.sleep(1000L);
            }
            else
            {
              byte[] buffer = new byte[6];
              int k1 = 3;
              for (int j1 = 8; k1 <= j1; k1++) {
                buffer[(k1 - 3)] = response[k1];
              }
              String strValue = StringUtils.bytesToString(buffer).trim();
              try
              {
                result = TNumbersFactory.createNumber(strValue);
              } catch (NumberFormatException e) {
                continue;
              }
              if (result.isZero())
                throw new ScaleException("Zerowa masa", ScaleErrorType.SCALE_IS_EMPTY);
              // compareTo below 1 means at or under the tolerance: with 0.02, readings of 0.015
              // and 0.02 count as empty, while 0.021 passes.
              if ((!this.tolerance.isZero()) && (result.compareTo(this.tolerance) < 1))
              {
                throw new ScaleException("Zerowa masa", ScaleErrorType.SCALE_IS_EMPTY);
              }
              break;
            }
          }
        }
        if (result == null) {
          throw new ScaleException("Waga nie odpowiada lub odpowiada nieprawid\u0142owo", ScaleErrorType.COMMUNICATION_ERROR);
        }
        return result;
      } catch (ESerialPortException e) {
        throw new ScaleException("", e, ScaleErrorType.COMMUNICATION_ERROR);
      } catch (InterruptedException e) {
        throw new ScaleException("", e, ScaleErrorType.MEASUREMENT_NOT_FINISHED);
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
