package unnamed;

/**
 * Closes or suspends an operator's session in the database on a worker thread and builds the
 * shift report from the record the database answers with.
 */
class ProfileCloseTask implements Runnable {

    private Value2 session = null;
    private boolean closing = false;
    private FieldAccessor request = null;
    public SaleDocument2 result = null;
    private ProgressLogger doneSignal = null;
    ConfigException2 error = null;
    private PosDataService dataService = null;
    private LineItemRegistry lineItems = null;
    private ReceiptEditor4 editor = null;
    final CashierService owner;

    ProfileCloseTask(CashierService runner, Value2 session, boolean closing, FieldAccessor request, ProgressLogger doneSignal, PosDataService dataService, LineItemRegistry lineItems, ReceiptEditor4 editor) {
        this.owner = runner;
        this.session = session;
        this.closing = closing;
        this.request = request;
        this.doneSignal = doneSignal;
        this.dataService = dataService;
        this.lineItems = lineItems;
        this.editor = editor;
    }

    @Override
    public void run() {
        try {
            // a service session has no shift (its session is empty): nothing to close
            if (session == null || session.isNull()) {
                return;
            }
            // session is the shift; the database closes the shift of an operator: the cashier of the shift report
            Value2 operator = owner.database.shiftDocumentGetComplete(session, null, doneSignal).getValue("CashierId");
            FieldAccessor closed = owner.database.closeReceipt(operator, closing, request);
            // The PC Market database answers with the shift id only (no CashierId): the report is read
            // back from the closed shift, as ProfileBuildTask reads it.
            if (!closed.hasField("CashierId") && closed.hasValue("ShiftId") && !closed.getValue("ShiftId").isNull()) {
                closed = owner.database.shiftDocumentGetComplete(closed.getValue("ShiftId"), null, doneSignal);
            }
            result = CashReportFactory.createReport(closed, dataService, lineItems, editor);
        } catch (DataException ex) {
            error = new ConfigException2(ex.getMessage(), ex);
        } catch (ShiftLoadException | ServiceException6 ex) {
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
