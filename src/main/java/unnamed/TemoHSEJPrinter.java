package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Driver of the TemoHSEJ model. It speaks the protocol of the Thermal printers it is listed with in
 * PrinterFactory3, so it adds nothing to PosnetThermalPrinter2.
 */
public class TemoHSEJPrinter extends PosnetThermalPrinter2 implements FiscalPrinter3 {

    public TemoHSEJPrinter(SectionParams sp, SectionParams sps, Logger2 logger, ISerialPort serialPort) {
        super(sp, sps, logger, serialPort);
    }
}
