/*
 * Prints a fiscal report for a date range and receipt length on the card printer, inside a
 * document opened and closed for a remote-server cashier. Like the daily report, it first tries
 * once to finish any document the printer is busy with and gives up if the printer stays busy.
 * Every failure becomes a FiscalReportException2 with the print error code.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Messages;

import unnamed.Cashier;
import unnamed.CalendarDate;
import unnamed.FiscalReportErrorCode;
import unnamed.FiscalReportException2;
import unnamed.PrinterException2;
import unnamed.PrinterFactory3;
import unnamed.ReceiptController;
import unnamed.RecordProcessor;
import unnamed.ReceiptLength;
import unnamed.ReceiptHandledException;

class FiscalReportPrintTask implements RecordProcessor {
    final MainApplication application;

    FiscalReportPrintTask(MainApplication application) {
        this.application = application;
    }

    @Override
    public void process(CalendarDate datePeriodFrom, CalendarDate datePeriodTo, ReceiptLength length) throws FiscalReportException2, ReceiptHandledException {
        ReceiptController receiptController;

        receiptController = MainApplication.getCardPrinter();

        // The cashier label comes from the resource bundle; the four remaining fields are empty
        // strings.
        Cashier cashier = PrinterFactory3.createPaymentEntry(Messages.getBundle().getString("TApplication.zdalny_serwer"), "", "", "", "");

        try {
            // jesli drukarka jest zajeta, probuje zakonczyc biezacy dokument
            if (receiptController.isFiscal()) {
                // If isEmpty2 is true on a busy printer, it fails at once without calling finish.
                if (receiptController.isEmpty2()) {
                    throw new FiscalReportException2(FiscalReportErrorCode.FISCAL_REPORT_PRINT_ERROR, Messages.getBundle().getString("TApplication.Drukarka_zajeta"));
                }
                receiptController.finish();
                // Still busy after finish means the current document could not be closed, so
                // printing stops here.
                if (receiptController.isFiscal()) {
                    throw new FiscalReportException2(FiscalReportErrorCode.FISCAL_REPORT_PRINT_ERROR, Messages.getBundle().getString("TApplication.Drukarka_zajeta"));
                }
            }

            // The range and length reach transferAmount unchanged, between the start and end of
            // the cashier's document.
            receiptController.startDocument(cashier);
            receiptController.transferAmount(datePeriodFrom, datePeriodTo, length);
            receiptController.endDocument(cashier);

        } catch (PrinterException2 ex) {
            // Unlike the busy-check path in the daily report, printer errors here are kept as the
            // cause.
            throw new FiscalReportException2(FiscalReportErrorCode.FISCAL_REPORT_PRINT_ERROR, ex);
        }

    }
}
