package unnamed;

/**
 * Loads one record via service.loadWithProgress, which receives the same latch, and stores it in
 * result. Failures go to error as a DbException, with runtime exceptions wrapped.
 */
class FetchTask implements Runnable {

    /**
     * Rekord wynikowy 
     */
    FieldAccessor result = null;

    /**
     * Błąd wykonania zadania
     */
    DbException error = null;
    private Value2 filter;
    private ProgressLogger latch = null;
    private DbService service = null;

    FetchTask(DbService service, Value2 filter, ProgressLogger latch) {
        this.service = service;
        this.filter = filter;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            result = service.loadWithProgress(filter, latch);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // Ended here even though the service also held the latch, so end() is called once the
            // service call has returned or thrown.
            latch.end();
        }
    }
}
