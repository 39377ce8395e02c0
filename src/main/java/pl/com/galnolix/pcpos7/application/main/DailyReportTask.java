/*
 * Runs the daily fiscal report on the card printer, using a remote-server cashier entry, and turns
 * every failure into a FiscalReportException with the data-collection error code. It first tries
 * to finish a document the printer is still busy with, then requires the operation controller to
 * be ready. The report is opened between startDocument and endDocument for that cashier.
 * Afterwards isConnected must return false before the controller is closed.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Messages;

import java.util.logging.Level;

import unnamed.ConnectionControl;
import unnamed.FiscalErrorCode;
import unnamed.FiscalReportException;
import unnamed.ReceiptController;
import unnamed.ReceiptRefundFactory;
import unnamed.Task2;
import unnamed.PrinterException2;
import unnamed.Cashier;
import unnamed.PrinterFactory3;
import unnamed.ReceiptHandledException;

class DailyReportTask implements Task2 {
    final MainApplication application;

    DailyReportTask(MainApplication application) {
        this.application = application;
    }

    @Override
    public void execute() throws FiscalReportException, ReceiptHandledException {

        ReceiptController receiptController;
        ConnectionControl operationController;

        receiptController = MainApplication.getCardPrinter();
        operationController = ReceiptRefundFactory.createOperation(receiptController);

        // The cashier label comes from the resource bundle; the four remaining fields are empty
        // strings.
        Cashier cashier = PrinterFactory3.createPaymentEntry(Messages.getBundle().getString("TApplication.zdalny_serwer"), "", "", "", "");

        try {
            // jesli drukarka jest zajeta, probuje zakonczyc biezacy dokument
            if (receiptController.isFiscal()) {

                // If isEmpty2 is true on a busy printer, the task fails at once without trying
                // finish.
                if (receiptController.isEmpty2()) {
                    throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, Messages.getBundle().getString("TApplication.Drukarka_zajeta"));
                }
                // One finish attempt is made; if the printer still reports busy afterwards, the
                // report cannot start.
                receiptController.finish();

                if (receiptController.isFiscal()) {
                    throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, Messages.getBundle().getString("TApplication.Drukarka_zajeta"));
                }
            }
        } catch (PrinterException2 ex) {
            // A printer error during the busy check keeps only the error code, not the original
            // exception.
            throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR);
        }

        // The bundle message says the printer's sales counters are zero, so no daily report can be
        // made.
        if (!operationController.isReady()) {
            throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, Messages.getBundle().getString("TApplication.Liczniki_sprzedazy_na_drukarce_sa_zerowe_Nie_mozna_wykonac_raportu_dobowego"));
        }

        // Order matters: the controller's open call runs only inside a printer document started
        // and ended for the same cashier.
        receiptController.startDocument(cashier);
        operationController.open();
        receiptController.endDocument(cashier);

// sprawdzic liczniki czy sa ustawione na zero ...
        boolean isConnected;
        try {
            isConnected = operationController.isConnected();
        } catch (FiscalReportException e) {
            // A failed check is logged and treated as connected, so it makes the task fail below
            // instead of passing.
            MainApplication.logger2.log(Level.SEVERE, e.getMessage(), e);
            isConnected = true;
        }
        if (isConnected) {
            // The bundle message says the sales counters are not zero after the report.
            throw new FiscalReportException(FiscalErrorCode.FISCAL_DATA_COLLECTION_ERROR, Messages.getBundle().getString("TApplication.Liczniki_sprzedazy_na_drukarce_po_wykonaniu_raportu_nie_sa_zerowe"));
        }

        // Reached only when every earlier check passed; any exception thrown above skips this
        // call.
        operationController.close();
    }
}
