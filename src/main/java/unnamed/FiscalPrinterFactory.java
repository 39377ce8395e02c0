/*
 * Static entry points for the fiscal printer code. They open a printer through PrinterFactory3,
 * wrap a printer in a lockable session, build a FiscalReceiptController, and adapt a RemoteChannel
 * into a RemoteConfig. createSession needs a FiscalPrinter3, such as one returned by openPrinter.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PrintOrder;
import pl.com.galnolix.serialport.ISerialPort;

public class FiscalPrinterFactory
  {
    public static LockableResource createSession(String sessionId, FiscalPrinter3 printer)
      {
        // The session id becomes the resource name, and "FiscalPrinter" is the resource type.
        return new FiscalPrinterSession(sessionId, "FiscalPrinter", printer);
      }
    public static FiscalPrinter3 openPrinter(String printerName,
            SectionParams printerSettings,
            ISerialPort serialPort,
            RemoteConfig connection)
      {
        try
          {
            // printerSettings fills two parameters of createPrinter.
            return PrinterFactory3.createPrinter(
                    printerName,
                    printerSettings,
                    printerSettings,
                    null,
                    serialPort,
                    false,
                    connection,
                    false,
                    null);
          }
        catch (ReceiptHandledException ex)
          {
          }
        // Reached when createPrinter throws ReceiptHandledException, so callers must check for
        // null before use.
        return null;
      }
    public static ReceiptController create(boolean sellOffLine, PrintFormat3 layout, boolean packageInFirstLine, int demoLimit,
            PrintOrder printBarcodeMode, boolean drawerOpenAllowed, boolean fullPrint)
      {
        return new FiscalReceiptController(sellOffLine, layout, packageInFirstLine, demoLimit, printBarcodeMode,
                drawerOpenAllowed, fullPrint);
      }
    public static RemoteConfig createConnection(RemoteChannel pipe)
      {
        return new FpRemoteConnection(pipe);
      }
  }
