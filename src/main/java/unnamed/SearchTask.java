package unnamed;

/**
 * Runs service.findIds with the request, the include-inactive flag and the row limit, keeping the
 * returned array in rows. Failures go to error as a DbException, and the latch is ended
 * afterwards.
 */
class SearchTask implements Runnable {

    /**
     * Pobrane z bazy danych rekordy
     */
    Value2[] rows = null;
    
    /**
     * Błąd wykonania
     */
    DbException error = null;
    private ProgressLogger latch = null;
    private DbService service = null;
    private Value2 request;
    private boolean includeInactive;
    private int limit;

    SearchTask(DbService service, Value2 request, boolean includeInactive, int limit, ProgressLogger latch) {
        this.service = service;
        this.latch = latch;
        this.request = request;
        this.includeInactive = includeInactive;
        this.limit = limit;
    }

    @Override
    public void run() {
        try {
            // The flag and the limit are passed through unchanged; no check on limit is made here,
            // so zero or negative values reach the service as given.
            rows = service.findIds(request, includeInactive, limit);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            latch.end();
        }
    }
}
