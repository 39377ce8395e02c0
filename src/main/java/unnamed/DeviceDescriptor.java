/*
 * Printer description as a single text, returned by FiscalPrinter3.getPrinterInfo.
 */
package unnamed;

public interface DeviceDescriptor {

    String getText();
}
