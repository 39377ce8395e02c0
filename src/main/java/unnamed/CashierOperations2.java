/*
 * Runs the cashier's back-office operations: the daily and period fiscal reports, the cashier
 * information and summary printouts, payment receipt printing and payment terminal operations.
 * Every prompt and error text comes from MessageBundle4 in the cashier's secondary language. Most
 * methods turn a failure into a localized Exception and throw it through sneakyThrow, so callers
 * get checked exceptions that are not declared. The daily report is the exception: it swallows the
 * PosOperationException from its final event notification.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.SalesReport;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierOperations2 {

    private final HtsPosModule posContext;
    private PosEngine cashier;

    CashierOperations2(HtsPosModule posContext, PosEngine cashier) {
        this.posContext = posContext;
        this.cashier = cashier;
    }

    /**
     * Order of steps: confirm, check that the device is ready, open, ask whether the report
     * printed, close, then report the event. Saying no at the first dialog skips every step.
     */
    public void runDailyFiscalReport() throws FiscalReportException {
        // raport dobowy
        YesNoOption response = YesNoOption.YES;
        // The operation is created before the confirmation, but it is only used after a yes.
        ConnectionControl fp2 = ReceiptRefundFactory.createOperation(MainApplication.getCardPrinter());
        if( posContext.createDialog("", MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Czy_na_pewno_chcesz_wykonac_raport_dobowy_fiskalny")) == YesNoOption.YES ) {
            // Shows a message and stops when the device is not ready.
            if(!fp2.isReady()) {
                posContext.showMessage("", MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Liczniki_sprzedazy_na_drukarce_sa_zerowe_Nie_mozna_wykonac_raportu_dobowego"));
                return;
            }

            // open and close surround the connection check, so close runs whether or not the
            // device connected.
            fp2.open();

            if(fp2.isConnected()) {
                response = YesNoOption.YES;
                // A NO answer only shows a message. The daily report event below is still sent.
                if( posContext.createDialog("", MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Czy_raport_dobowy_zostal_poprawnie_wydrukowany")) == YesNoOption.NO )
                    posContext.showMessage("", MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Liczniki_sprzedazy_po_raporcie_nie_sa_zerowe_Nie_mozna_wykonac_raportu_dobowego"));
            }

            fp2.close();

            try {
                // Sent with the session operator's code. A PosOperationException here is ignored.
                MainApplication.getCashierEventSource().dailyFiscalReport(MainApplication.getCoreService().getSession().getOperator().getCode());
            }
            catch(PosOperationException e) {
            }
        }
    }

    public void runPeriodReport() {
        try {
            CalendarDate startDate = null;
            CalendarDate endDate = null;

            String message = MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Podaj_zakres_raportu");
            // Expects the date range as a single string, and treats null or empty as a cancel.
            String result = (String)cashier.request(MessageLevel.Info, DataType.DateRange, DisplayTarget.Assistant, message, true);
            if( result == null || result.length() == 0 ) {
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Anulowano_operacje"));
            }

            // spr. czy to dwie daty: pocz i koncowa...
            if( result.length() != 21 ) {
                // 21 characters means two 10-character dd.MM.yyyy dates with one separator at
                // index 10. The separator itself is never checked.
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Zly_zakres_dat"));
            }

            startDate = DateFactory.parseWithPattern("dd.MM.yyyy", result.substring(0, 10));
            endDate = DateFactory.parseWithPattern("dd.MM.yyyy", result.substring(11, 21));

            // sprawdzenie poprawnosci dat
            if( endDate.compareDates(startDate) == -1 )
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Zly_zakres_dat"));

            ReceiptLength period;
            message = MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Wybierz_typ_raportu");
            // Options are joined with ";", so the index returned picks the type: 0 is SHORT and 1
            // is FULL. Any other value, or null, cancels.
            result = MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Raport_skrocony") + ";";
            result += MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Raport_pelny");
            Object response = cashier.request(MessageLevel.Info, DataType.List, DisplayTarget.Assistant, message, result, true);

            if( response == null )
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Anulowano_operacje"));
            else if( ((Integer)response).intValue() == 0 )
                period = ReceiptLength.SHORT;
            else if( ((Integer)response).intValue() == 1 )
                period = ReceiptLength.FULL;
            else
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Anulowano_operacje"));

            MainApplication.getCardPrinter().transferAmount(startDate, endDate, period);
        }
        catch(Exception e) {
            // Every failure, including a cancel, becomes a new Exception carrying only the
            // report-error prefix plus the original message.
            throw sneakyThrow(new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Blad_wykonania_raportu") + e.getMessage()));
        }
    }

    /**
     * Accepts only a CLOSED or OPEN shift status for the session code. Otherwise it throws the
     * no-cashier-data error. It then builds a SalesReport from the station's document and passes
     * it to the printer's removePayment.
     */
    public void showCashierInfo() {
        try {
            Value2 operator = MainApplication.getCoreService().getSession().getCode();
            PosDataService datamodule = MainApplication.getDatabase().getCustomers();

            SaleDocument2 doc = null;

            // findPrice is called once for each status being compared.
            if( datamodule.findPrice(operator) == ShiftStatus.SHIFT_STATUS_CLOSED
                    || datamodule.findPrice(operator) == ShiftStatus.SHIFT_STATUS_OPEN ) {
                doc = datamodule.findDocument(datamodule.resolveStation(operator), null);
            } else {
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Brak_danych_o_zalogowanym_kasjerze"));
            }

            SalesReport sr = new SalesReport(doc);

            MainApplication.getCardPrinter().removePayment(sr);
        }
        catch(Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Identical to showCashierInfo except that the report goes to the printer's addPayment.
     */
    public void showCashierSummary() {
        try {
            Value2 operator = MainApplication.getCoreService().getSession().getCode();
            PosDataService datamodule = MainApplication.getDatabase().getCustomers();

            SaleDocument2 doc = null;

            if( datamodule.findPrice(operator) == ShiftStatus.SHIFT_STATUS_CLOSED
                    || datamodule.findPrice(operator) == ShiftStatus.SHIFT_STATUS_OPEN ) {
                doc = datamodule.findDocument(datamodule.resolveStation(operator), null);
            } else {
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Brak_danych_o_zalogowanym_kasjerze"));
            }

            SalesReport sr = new SalesReport(doc);

            MainApplication.getCardPrinter().addPayment(sr);
        }
        catch(Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Only a FiscalException3 is replaced by the localized receipt-print error. Any other
     * exception propagates unchanged.
     */
    public void printPaymentReceipts() {
        try {
            try {
                MainApplication.getCustomerDisplay().finishDocument(true, null);
            }
            catch(FiscalException3 e) {
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Blad_podczas_wydruku_raportu_pokwitowan"));
            }
        }
        catch(Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds transaction data with zero amounts and the register number, reader name and program
     * details, then runs a terminal session through a CardPaymentPrompt.
     */
    public void runDocument(CpdOperation operation) {
        try {
            // The service is looked up under an empty name.
            CardReader2 reader = MainApplication.getFuelPumpLink().getService("");

            // przygotowanie danych do transakcji
            TransactionData data = PaymentFactory.createOperation(
                    operation,
                    true,
                    TNumbersFactory.ZERO,
                    TNumbersFactory.ZERO,
                    MainApplication.getCardPrinter().getRegisterNumber(),
                    0,
                    0,
                    "",
                    null,
                    reader.getName(),
                    null,
                    MainApplication.getProgramTitle(),
                    MainApplication.getVersion(),
                    MainApplication.getLicenseDate());

            // The prompt reads the card only when the terminal asks the POS for card data.
            reader.createHandler(new CardPaymentPrompt(cashier, reader.requiresCardData())).processSession(data);

            // Success is read from the data object after the session, so a session that returns
            // normally can still end in this error.
            if( !data.isSuccessful() )
                throw new Exception(MessageBundle4.forLocale(cashier.getSecondaryLanguage()).getMessage("TPosHTSCCashierOperations.Blad_podczas_wykonywania_operacji"));
        }
        catch(Exception e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the original throwable escapes unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
