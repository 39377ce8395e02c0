/*
 * Cashier actions run against the main application's services: a daily fiscal report guarded by
 * confirmation dialogs, a report for the logged-in cashier, printing receipts, a payment-terminal
 * operation, and posting a cash pickup or loan. The context supplies the dialogs and warnings, and
 * posHandler is only used to build the PosDialogHandler that drives the terminal transaction in
 * executeOperation. Most methods carry @SneakyThrows, so the checked Exceptions they create leave
 * without being declared, and callers must be ready to catch Exception. The methods share no state
 * beyond the two constructor arguments and can be called in any order.
 */
package unnamed;

import lombok.SneakyThrows;
import unnamed.ApplicationContext;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.SalesReport;
import pl.com.galnolix.postpiscan.PosEngine;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierOperations4 {

    /**
     * Host that shows the yes/no dialogs and warnings in printDailyReport.
     */
    private final PostPisHostController context;
    /**
     * Passed to PosDialogHandler so that terminal prompts appear through the POS engine.
     */
    private PosEngine posHandler;

    CashierOperations4(PostPisHostController context, PosEngine posHandler) {
        this.context = context;
        this.posHandler = posHandler;
    }

    /**
     * Nothing happens unless the cashier answers YES to the first dialog. The printer wrapper must
     * then report ready; if it does not, a warning is shown and the method returns before opening
     * it. Otherwise the printer is opened, a second dialog asks whether the report printed
     * correctly (a NO only shows a warning), the printer is closed, and the daily fiscal report
     * event is sent with the operator's code. A PosOperationException from that event is caught,
     * so the method still returns normally.
     */
    public void printDailyReport() throws FiscalReportException {

        YesNoOption result = YesNoOption.YES;

        // The wrapper is built before the first dialog, so it exists even when the cashier
        // declines.
        ConnectionControl printer = ReceiptRefundFactory.createOperation(MainApplication.getCardPrinter());

        if (this.context.createDialog("", "Czy na pewno chcesz wykonać raport dobowy fiskalny?") == YesNoOption.YES) {
            // The warning ends the flow; the printer is not opened.
            if (!printer.isReady()) {
                this.context.showWarning("", "Liczniki sprzedaży na drukarce sa zerowe. Nie można wykonać raportu dobowego");
                return;
            }
            printer.open();
            if (printer.isConnected()) {
                result = YesNoOption.YES;
                if (this.context.createDialog("", "Czy raport dobowy został poprawnie wydrukowany?") == YesNoOption.NO) {
                    this.context.showWarning("", "Liczniki sprzedaży po raporcie nie sa zerowe. Nie można wykonać raportu dobowego");
                }
            }
            // Runs whether or not isConnected was true after open, and before the event is sent.
            printer.close();
            try{
                // Sent whatever the answer to the second dialog was.
                MainApplication.getCashierEventSource().dailyFiscalReport(MainApplication.getCoreService().getSession().getOperator().getCode());
            }catch(PosOperationException ex){
            }
        }

    }

    @SneakyThrows
    public void showCashierInfo() {
        Value2 stationId = MainApplication.getCoreService().getSession().getOperator().getId();
        PosDataService dataService = MainApplication.getDatabase().getCustomers();
        // Continues only when the status looked up for the operator's id is SHIFT_STATUS_CLOSED or
        // SHIFT_STATUS_OPEN; any other value raises an Exception. The lookup runs once for each
        // comparison.
        if (!(dataService.findPrice(stationId) == ShiftStatus.SHIFT_STATUS_CLOSED || dataService.findPrice(stationId) == ShiftStatus.SHIFT_STATUS_OPEN)) {
            throw new Exception("Brak danych o zalogowanym kasjerze");
        }
        // Wygenerowalem wzorzec do raportu
        SaleDocument2 account = dataService.findDocument(dataService.resolveStation(stationId), null);
        // The document found for the operator's resolved station feeds this report, which the card
        // printer then prints.
        SalesReport salesRep = new SalesReport(account);
        // Wydruk raportu
        MainApplication.getCardPrinter().removePayment(salesRep);
    }

    @SneakyThrows
    public void printReceipts() {
        // A FiscalException3 is replaced by a plain Exception with a fixed message.
        try {
            MainApplication.getCustomerDisplay().finishDocument(true, null);
        } catch (FiscalException3 ex) {
            throw new Exception("Błąd podczas wydruku raportu pokwitowań");
        }
    }

    /**
     * Builds a terminal transaction of the given kind with zero amounts and identifying data
     * (register number, reader name, program title, version, license date). It runs the
     * transaction through a handler whose prompts go through a new PosDialogHandler and throws
     * when the operation reports failure. The reader is fetched with an empty service name.
     */
    @SneakyThrows
    public void executeOperation(CpdOperation operationKind) {
        CardReader2 reader = MainApplication.getFuelPumpLink().getService("");
        TransactionData operation = PaymentFactory.createOperation(operationKind, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO,
                MainApplication.getCardPrinter().getRegisterNumber(), 0, 0, "", null, reader.getName(), null,
                MainApplication.getProgramTitle(), MainApplication.getVersion(), MainApplication.getLicenseDate());
        reader.createHandler(new PosDialogHandler(posHandler)).runTransaction(operation);
        if (!operation.isSuccessful()) {
            throw new Exception("Błąd podczas wykonywania operacji");
        }
    }

    /**
     * Posts a pickup or loan of amount. The card printer must not be in fiscal mode first; that
     * message and printer errors are thrown outside the second try and so leave without the
     * deposit prefix. Then the cashier's shift must be open, a cash document of the mapped type is
     * created for the cashier's view, and amount is written to its first cash payment form. Every
     * exception raised in the second try, including the ones it throws itself, is rethrown behind
     * the deposit error prefix; a closed shift, for example, gives the prefix followed by the
     * closed-shift text.
     */
    @SneakyThrows
    public void depositCash(CashOperationType operationType, INumber amount) {
        try {
            if (MainApplication.getCardPrinter().isFiscal()) {
                throw new Exception("Drukarka w trybie transakcji");
            }
        } catch (PrinterException2 e) {
            throw new Exception("Błąd drukarki: " + e.getLocalizedMessage());
        }
        try {
            OperatorShiftRecord coreServices = MainApplication.getCoreService().getSession().getSettings();
            if (!coreServices.isOpen()) {
                throw new Exception("Zmiana kasjera nie jest otwarta");
            }
            DocumentType7 cashDocType;
            switch (operationType) {
                case PICKUP:
                    cashDocType = DocumentType7.PAY_OUT;
                    break;
                case LOAN:
                    cashDocType = DocumentType7.PAY_IN;
                    break;
                default:
                    throw new Exception("Zły typ operacji");
            }
            // The header gets the cashier's view before the cash document is built from it in the
            // configured cash document mode.
            ReceiptFormView receiptHeader = ReceiptRefundFactory.createDocumentByType(cashDocType);
            receiptHeader.setView(MainApplication.getCoreService().getSession().getCashierView());
            ReceiptCutLine cashOperation = PosServices.createCashDocumentFromHeader(receiptHeader, MainApplication.getCashierEventSource(),
                    ApplicationContext.getSettings().getCashDocumentMode(), true);
            SaleItemView saleItemView = cashOperation.getDefaultCurrency();
            // A view with no CASH item ends the loop with nothing set or committed and returns
            // without error; only a null view is an error.
            if (saleItemView != null) {
                // the amount goes to the first cash payment form
                for (int i = 0; i < saleItemView.size(); i++) {
                    SaleItemState p = saleItemView.getItem(i);
                    if (p.getPaymentType().getKind() == PaymentFormType.CASH) {
                        p.setAmount(amount);
                        // The item is applied, then the view is committed, then the whole cash
                        // document, before the loop breaks; later cash forms stay untouched.
                        p.apply();
                        saleItemView.commit();
                        cashOperation.commit();
                        break;
                    }
                }
            } else {
                throw new Exception("Brak waluty domyślnej");
            }
        } catch (Exception e) {
            throw new Exception("Błąd podczas wpłaty: " + e.getLocalizedMessage());
        }
    }
}
