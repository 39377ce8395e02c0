package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Obsługa szeregowej drukarki fiskalnej
 */
public class SerialFiscalPrinter2 extends FiscalPrinterAldelinQuarto implements Printer, FiscalPrinter3, Display2 {

    /**
     * All setup, including use of the given serial port and parameter sections, is delegated to
     * the Aldelin Quarto base class; this class only fixes the display width.
     */
    SerialFiscalPrinter2(SectionParams deviceBean, SectionParams commBean, Logger2 logger, ISerialPort serialPort) {
        super(deviceBean, commBean, logger, serialPort);
    }
    
    /**
     * Always reports the fixed width of 28 characters per display line.
     */
    @Override
    public int getColumns() {
        return charsPerLine;
    }

    private final int charsPerLine = 28;
}
