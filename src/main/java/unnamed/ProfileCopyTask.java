/*
 * Reads the records between two dates for a document as a Runnable, leaving the resulting cursor
 * or a ConfigException2 in fields for the caller to read once the done signal ends.
 */
package unnamed;

class ProfileCopyTask implements Runnable {

    private CalendarDate from = null;
    private CalendarDate to = null;
    private Value2 document = null;
    private ProgressLogger doneSignal = null;
    public RefreshableView result = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileCopyTask(CashierService runner, ProgressLogger g, CalendarDate d, CalendarDate e, Value2 f) {

        owner = runner;
        doneSignal = g;
        from = d;
        to = e;
        document = f;
    }

    @Override
    public void run() {
        try {
            // Both dates go to the query as given; this task does not check their order.
            result = owner.database.findByRangeAt(from, to, document);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
