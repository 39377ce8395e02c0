/*
 * Finds the first open payment on a day as a Runnable, storing the list or a ConfigException2; the
 * done signal is both handed to the query and ended afterwards.
 */
package unnamed;

class ProfileReadTask implements Runnable {

    private ProgressLogger doneSignal = null;
    private CalendarDate date = null;
    /**
     * Always set by the constructor, so the -1 default never reaches the query.
     */
    private int index = -1;
    public ValueList3 result = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileReadTask(CashierService runner, CalendarDate e, int f, ProgressLogger d) {
        this.owner = runner;
        this.doneSignal = d;
        this.date = e;
        this.index = f;
    }

    @Override
    public void run() {
        try {
            result = owner.database.getFirstOpenPaymentAtDay(date, index, doneSignal);
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
