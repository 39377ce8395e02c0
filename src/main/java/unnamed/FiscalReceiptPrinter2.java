package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Driver of the UposFPT88FVA models. It speaks the protocol of the UposFPT260FV printers it is listed
 * with in PrinterFactory3, so it adds nothing to UposFpt260Printer.
 */
public class FiscalReceiptPrinter2 extends UposFpt260Printer implements FiscalPrinter3 {

    public FiscalReceiptPrinter2(SectionParams sp, SectionParams sps, Logger2 logger, ISerialPort serialPort) {
        super(sp, sps, logger, serialPort);
    }
}
