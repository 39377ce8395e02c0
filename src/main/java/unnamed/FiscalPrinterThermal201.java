/*
 * Prints the footer of a receipt by sending checksummed escape-sequence commands in a fixed order.
 * It sends the payment-state command first, then one info line for each recognised extra field,
 * then a discount header and amount when a discount was given, and last the command that ends and
 * closes the receipt. Each step catches its own ReceiptHandledException and only logs a warning,
 * so a failed line does not stop the steps after it.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;

public class FiscalPrinterThermal201 extends PosnetThermalPrinter2 implements FiscalPrinter3 {

    public FiscalPrinterThermal201(SectionParams sp, SectionParams sps, Logger2 logger, ISerialPort serialPort) {
        super(sp, sps, logger, serialPort);
    }

    @Override
    protected void printExtraLines(ReceiptExtra[] receiptInfos) {
        try {
            // zakoncz sprzedaz- stan platnosci
            writeLine(wrapWithChecksum("\u001BP12$z"));
        } catch (ReceiptHandledException e) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal201.Blad_podczas_drukowania_linii_platnosci"), e);
        }
        for (int lineNo = 0; lineNo < receiptInfos.length; lineNo++) {
            ReceiptExtra receiptInfo = receiptInfos[lineNo];
            // -1 means no line is printed; it stays -1 for field types the switch does not match,
            // for a NIP number when printNipNumberOnCashierField is set, and for a BDO number when
            // printBdo is off.
            int lineType = -1;
            String text = receiptInfo.getLabel();
            switch (receiptInfo.getFieldType()) {
                case CUSTOMER_CARD: lineType = 6; break;
                case TRANSACTION_NUMBER: lineType = 0; break;
                case LS_POINTS: lineType = 1; break;
                case LS_POINTS_TOTAL: lineType = 2; break;
                case NIP_NUMBER: { if (!this.printNipNumberOnCashierField) lineType = 25; } break;
                case BDO_NUMBER: { 
                    if (this.printBdo) { 
                        lineType = 25;
                        // Keeps only digits and dots, so a label such as "BDO: 123-456" becomes
                        // "BDO 123456".
                        text = String.format("BDO %s", receiptInfo.getLabel().replaceAll("[^\\d.]", ""));
                    }
                } break;
            }
            try {
                if (lineType >= 0) {
                    // The text goes through StringUtils.fit with width 25 and ends with a carriage
                    // return inside the checksummed command.
                    writeLine(wrapWithChecksum(String.format("\u001BP20;%d$z%s\r", lineType, StringUtils.fit(text, 25))));
                }
            } catch (ReceiptHandledException e) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal201.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), e);
            }
        }
        // drukuj info o udzielonym rabacie
        if (!discountTotal.isZero()) {
            try {
                // drukuj naglowek rabatu
                writeLine(wrapWithChecksum(String.format("\u001BP20;%d$z%s\r", 24, StringUtils.fit(applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterThermal201.UDZIELONO_RABATU")), 40))));
                // drukuj kwote rabatu
                writeLine(wrapWithChecksum(String.format("\u001BP20;%d$z%s\r", 17, discountTotal.toStringFormatted("0.00"), 25)));
            } catch (ReceiptHandledException e) {
                logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal201.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), e);
            }
        }
        // zakoncz- i zamknij paragon
        String wrappedCommand = String.format("\u001BP28;0$z");
        try {
            // Unlike the lines before it, the closing command is sent with printAndWait rather
            // than writeLine.
            printAndWait(wrapWithChecksum(wrappedCommand));
        } catch (ReceiptHandledException e) {
            logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterThermal201.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), e);
        }
    }

}
