package unnamed;

/**
 * Loads every record on a worker thread; callers check error before using result.
 */
class ProfileAllTask implements Runnable {

    private ProgressListener doneSignal = null;
    public RecordList result = null;
    ConfigException2 error = null;
    final CashierService owner;

    ProfileAllTask(CashierService runner, ProgressListener d) {
        owner = runner;
        doneSignal = d;
    }

    @Override
    public void run() {
        try {
            result = owner.database.loadAll();
        } catch (ConfigException2 ex) {
            error = ex;
        } catch (RuntimeException e) {
            error = new ConfigException2(e.getMessage(), e);
        } finally {
            doneSignal.end();
        }
    }
}
