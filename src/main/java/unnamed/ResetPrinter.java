/*
 * Variant whose cancel first calls reset, then sends an escape command wrapped with a checksum and
 * waits up to 2000 ms, and whose card lines are always empty.
 */
package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

class ResetPrinter
        extends DuoPro310FiscalPrinter
        implements FiscalPrinter3 {

  ResetPrinter(SectionParams driverSettings, SectionParams portSettings,
          Logger2 logger, ISerialPort serialPort) {
    super(driverSettings, portSettings, logger, serialPort);
  }

  @Override
  public void cancel() throws ReceiptHandledException {
    this.reset();
    String request = wrapWithChecksum("\u001bP0$e");
    printUnderTimeout(request, 2000);
  }

  @Override
  protected String buildCardLines(ReceiptExtra[] extraLines)  {
    return "";
  }

}
