/*
 * Runs cashier operations for the scanner window: operator checks, and operation codes that start
 * background tasks. The constructor loads operators from the database holder into a list, which
 * hasDeviceMatch and hasName search. runOperation maps a code to one of five Runnable tasks,
 * starts it on a new thread and returns a status message at once. The shown tasks call back into
 * runFiscalReport, sendCashStatus and printCardReceipts. sendCashStatus, printCardReceipts and
 * executeOperation pass every failure out through rethrowUnchecked, so checked exceptions reach
 * callers without a throws clause.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.SalesReport;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Wykonuje operacje kasjerskie.
 */
public class CashierOperations3 {

    /**
     * Window that supplies the configured operation codes, the dialogs and warnings, and the
     * logger that the tasks write to.
     */
    final ScannerWindow owner;
    /**
     * Filled only in the constructor and never reloaded, so later database changes are not seen by
     * the checks below.
     */
    private List< Operator2 > pendingTasks;

    CashierOperations3(final ScannerWindow parent) throws MessageException {
        this.owner = parent;
        this.pendingTasks = new ArrayList< >();

        // pobierz dane z bazy danych
        final ValueHolder2 t = MainApplication.getDatabase().getCustomers().getHolder();
        // Reset the holder before the read loop so the values are read from its start.
        t.reset();
        while ( t.hasValue() ) {
            final Operator2 op = (Operator2) t.getValue();
            // Null entries are skipped, so the list holds only real operators.
            if ( op == null ) {
                continue;
            }
            pendingTasks.add( op );
        }
    }

    /**
     * Returns true only when an operator with the given code accepts the given password. An
     * exception from any operator counts as no match for that operator.
     */
    public boolean hasDeviceMatch(final String name, final String password) {
        for ( final Operator2 op : pendingTasks ) {
            try {
                // The code must match exactly, case included, before checkPassword runs; && keeps
                // the password from being checked against operators with other codes.
                if (
                    op.getCode().equals( name  )
                 && op.checkPassword(password)
            ) {
                    return true;
                }
            } catch ( final Exception ex ) {
            }
        }
        return false;
    }

    /**
     * Returns true when any loaded operator's name equals the argument exactly. An exception while
     * reading one operator's name skips that operator, and an empty list gives false.
     */
    public boolean hasName(final String name) {
        for ( final Operator2 op : pendingTasks ) {
            try {
                if ( op.getName().equals( name ) ) {
                    return true;
                }
            }
            catch ( final Exception ex ) {
            }
        }
        return false;
    }

    public Packet2 runOperation(final String tcode) throws ScaleException2 {

        // tcode must not be null, because trim runs before any check; surrounding spaces are
        // dropped, so " 12 " matches a configured "12".
        final String code   = tcode.trim();
        String message  = new String();
        Runnable task = null;

        // An empty or all-blank code is rejected with the same exception as an unknown code.
        if ( code == null
          || code.length() == 0
        ) {
            throw new ScaleException2( "Nieznany kod operacji" );
        }
        else if ( code.equals( owner.operationCodeFiscalReport ) ) {
            task = new FiscalReportTask3( this );
            message = "Zlecono operacj\u0119 kasjersk\u0105 - raport fiskalny";
        }
        else if ( code.equals( owner.operationCodeCashStatusReport ) ) {
            task = new CashStatusReportTask2( this );
            message = "Zlecono operacj\u0119 kasjersk\u0105 - raport kasjera";
        }
        else if ( code.equals( owner.operationCodeCardReceipts ) ) {
            task = new PrintCardReceiptsTask( this );
            message = "Zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | wydruk potwiedze\u0144";
        }
        else if ( code.equals( owner.operationCodeCardReport ) ) {
            task = new PaymentCloseReportTask( this );
            message = "Zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | raport zamkni\u0119cia";
        }
        else if ( code.equals( owner.operationCodeCardLastTransaction ) ) {
            task = new LastTransactionTask3( this );
            message = "Zlecono operacj\u0119 kasjersk\u0105 - serwis p\u0142atniczy | ostatnia transakcja";
        }
        else {
            throw new ScaleException2( "Nieznany kod operacji" );
        }

        // The task runs on its own thread, so this method returns before the operation finishes,
        // and failures inside the task do not reach this caller.
        new Thread( task ).start();

        // Both mustShow and mustClear are set. The text only confirms that the operation was
        // ordered, not that it succeeded.
        final StatusInfoMessage msg = new StatusInfoMessage();
        msg.setMustShow( true );
        msg.setMustClear( true );
        msg.setInformation( message );

        return msg;

    }

    /**
     * Drukuje raport fiskalny
     */
    void runFiscalReport() throws FiscalReportException {

        YesNoOption ans = YesNoOption.YES;
        // The connection object is created before the dialog, even when the operator then
        // declines.
        final ConnectionControl conn = ReceiptRefundFactory.createOperation( MainApplication.getCardPrinter() );

        // Nothing happens unless the first dialog returns YES; otherwise no connection is opened
        // and no event is sent.
        if ( owner.createDialog( "", "Czy na pewno chcesz wykona\u0107 raport dobowy fiskalny?" ) == YesNoOption.YES ) {

            // The warning ends the flow; the connection is not opened.
            if ( !conn.isReady() ) {
                owner.showWarning( "", "Liczniki sprzeda\u017cy na drukarce sa zerowe. Nie mo\u017cna wykonac raportu dobowego" );
                return;
            }
            conn.open();
            // The print question is asked only when open actually connected. A NO answer shows a
            // second warning but does not stop the event below.
            if ( conn.isConnected() ) {

                ans = YesNoOption.YES;
                ans = owner.createDialog( "", "Czy raport dobowy zosta\u0142 poprawnie wydrukowany?" );
                if ( ans == YesNoOption.NO ) {
                    owner.showWarning( "", "Liczniki sprzeda\u017cy po raporcie nie sa zerowe. Nie mo\u017cna wykona\u0107 raportu dobowego" );
                }

            }
            // Reached after every open, connected or not.
            conn.close();

            // The daily fiscal report event carries the session operator's code and is sent after
            // every confirmed run that passed the readiness check, even when the connection failed
            // or the answer was NO. A PosOperationException from it is ignored.
            try {
                MainApplication.getCashierEventSource().dailyFiscalReport(
                    MainApplication.getCoreService().getSession().getOperator().getCode()
                );
            } catch ( final PosOperationException ex ) {
            }
        }

    }

    /**
     * Sends the cash status. The logged-in operator's findPrice status must be SHIFT_STATUS_CLOSED
     * or SHIFT_STATUS_OPEN, or an exception is thrown. It then builds a SalesReport from the
     * document found for the operator's resolved station and passes it to the card printer's
     * removePayment. Any Throwable leaves unchanged through rethrowUnchecked.
     */
    final void sendCashStatus() {

        try {

            final Value2 opid       = MainApplication.getCoreService().getSession().getOperator().getId();
            final PosDataService provider   = MainApplication.getDatabase().getCustomers();

            if (
                provider.findPrice( opid ) != ShiftStatus.SHIFT_STATUS_CLOSED
             && provider.findPrice( opid ) != ShiftStatus.SHIFT_STATUS_OPEN
            ) {
                throw new Exception( "Brak danych o zalogowanym kasjerze" );
            }

            final SaleDocument2 nfo     = provider.findDocument( provider.resolveStation( opid ), null );
            final SalesReport sr            = new SalesReport( nfo );

            MainApplication.getCardPrinter().removePayment( sr );
        }
        catch( final Throwable pe ) {
            throw rethrowUnchecked( pe );
        }
    }

    /**
     * Calls finishDocument(true, null) on the customer display. A FiscalException3 is replaced by
     * a plain Exception with a fixed message, and every failure is rethrown unchecked.
     */
    final void printCardReceipts() {

        try {
            final ExtendedFiscalPrinter monitor = MainApplication.getCustomerDisplay();
            try {
                monitor.finishDocument( true, null );
            }
            catch ( final FiscalException3 ex ) {
                throw new Exception( "Błąd podczas wydruku raportu pokwitowań" );
            }
        }
        catch ( final Throwable ex ) {
            throw rethrowUnchecked( ex );
        }
    }

    /**
     * Builds transaction data with zero amounts, the printer's register number, the terminal's
     * name and the program's title, version and license date. It runs the data through a handler
     * bound to a listener on the window. It returns normally only when the data reports success;
     * otherwise it throws, unchecked, to the caller.
     */
    void executeOperation( final CpdOperation operation ) {

        try {

            // The card service is requested with an empty name.
            final CardReader2 pay = MainApplication.getFuelPumpLink().getService( "" );
            final TransactionData data = PaymentFactory.createOperation(
                    operation,
                    true,
                    TNumbersFactory.ZERO,
                    TNumbersFactory.ZERO,
                    MainApplication.getCardPrinter().getRegisterNumber(),
                    0, 0, "", null,
                    pay.getName(), null,
                    MainApplication.getProgramTitle(),
                    MainApplication.getVersion(),
                    MainApplication.getLicenseDate()
            );

            final PaymentServiceListener paysl = new PaymentServiceListener( owner );
            pay.createHandler( paysl ).runTransaction( data );

            if ( data.isSuccessful() ) {
                return;
            }

            throw new Exception( "Błąd podczas wykonywania operacji" );

        } catch ( final Throwable ex ) {
            throw rethrowUnchecked( ex );
        }
    }

    /**
     * Rzuca dowolny wyjatek bez deklarowania go w sygnaturze.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked( final Throwable thrown ) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets checked
        // exceptions pass undeclared. Callers write throw rethrowUnchecked(...) so the compiler
        // knows control does not continue past the call.
        throw (T) thrown;
    }

}
