package unnamed;

/**
 * Fetches a view from service.createAllIterator into result, catching a DbException into error and
 * wrapping any RuntimeException in a DbException. The latch is then ended whether or not the call
 * succeeded.
 */
class LoadDefaultsTask implements Runnable {

    /**
     * Domyślna wartość rekordu
     */
    RefreshableView result = null;
    /**
     * Błąd zadania
     */
    DbException error = null;
    private ProgressLogger latch = null;
    private DbService service = null;

    LoadDefaultsTask(DbService service, ProgressLogger latch) {
        this.service = service;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            result = service.createAllIterator();
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            latch.end();
        }
    }
}
