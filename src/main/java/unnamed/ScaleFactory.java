/*
 * Static factories, one per scale type, each returning a ScaleDevice; no instances are cached.
 * Building a Cat17 or Cat27 scale opens the serial port and starts a polling thread, hence their
 * ScaleException. Ds860, ElzabPrima and Magellan only store settings and open the port on the
 * first read.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

public class ScaleFactory
{
  public static ScaleDevice createUnconnectedScale()
  {
    return new UnconnectedScale();
  }

  public static ScaleDevice createSerialScale(SectionParams config, ISerialPort port)
  {
    return new AngelScale(config, port);
  }

  public static ScaleDevice createElzabPrimaScale(SectionParams config, ISerialPort port, boolean waitForStable)
  {
    return new ElzabPrimaScale(config, port, waitForStable);
  }

  public static ScaleDevice createCat17Scale(SectionParams config, ISerialPort port, Logger2 logger)
    throws ScaleException
  {
    return new Cat17ScaleReader(config, port, logger);
  }

  public static ScaleDevice createBalanceScale(SectionParams config, ISerialPort port)
  {
    return new BasicRK10Scale(config, port);
  }

  public static ScaleDevice createCat27Scale(SectionParams config, ISerialPort port, Logger2 logger)
    throws ScaleException
  {
    return new Cat27Scale(config, port, logger);
  }

  public static ScaleDevice createDs860Scale(SectionParams config, ISerialPort port, Logger2 logger)
  {
    return new Ds860Scale(config, port, logger);
  }

  /**
   * Builds a BizerbaCSScale from config and port; the no-device UnconnectedScale comes from
   * createUnconnectedScale.
   */
  public static ScaleDevice createNullScale(SectionParams config, ISerialPort port, Logger2 logger)
  {
    return new BizerbaCSScale(config, port);
  }

  public static ScaleDevice createMagellanScale(SectionParams config, ISerialPort port, Logger2 logger)
  {
    return new MagellanScale(config, port, logger);
  }
}
