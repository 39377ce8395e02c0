/*
 * Loads a complete shift document for a date and turns it into a cash report as a Runnable. The
 * report or a ConfigException2 is left in its fields, and the done signal is ended whether the
 * work succeeds or fails.
 */
package unnamed;

class ProfileBuildTask implements Runnable {

    private Value2 document = null;
    public SaleDocument2 result = null;
    private ProgressLogger doneSignal = null;
    ConfigException2 error = null;
    private PosDataService dataService = null;
    private LineItemRegistry lineItems = null;
    private ReceiptEditor4 editor = null;
    private CalendarDate date = null;
    final CashierService owner;

    ProfileBuildTask(CashierService runner, Value2 d, CalendarDate i, ProgressLogger e, PosDataService f, LineItemRegistry g, ReceiptEditor4 h) {
        this.owner = runner;
        this.document = d;
        this.doneSignal = e;
        this.lineItems = g;
        this.editor = h;
        this.dataService = f;
        this.date = i;

    }

    @Override
    public void run() {
        try {

            // The same signal goes into the shift load and is then ended again in the finally
            // block below; the data service, line item registry and editor are passed through only
            // to the report factory.
            result = CashReportFactory.createReport(owner.database.shiftDocumentGetComplete(document, date, doneSignal), dataService, lineItems, editor);

        } catch (ShiftLoadException | ServiceException6 ex) {
            // Shift-load and service failures keep their message and cause, so every caught
            // failure ends up as a ConfigException2.
            error = new ConfigException2(ex.getMessage(), ex);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
