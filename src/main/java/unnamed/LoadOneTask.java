package unnamed;

/**
 * Resolves one record through service.loadByLink with the filter and keeps it in result. On
 * failure error receives a DbException, with RuntimeExceptions wrapped so that callers have a
 * single type to check.
 */
class LoadOneTask implements Runnable {

    /**
     * Rekord wynikowy zadania
     */
    FieldAccessor result = null;
    
    /**
     * Błąd wykonania zadania
     */
    DbException error = null;
    private Value2 filter;
    private ProgressLogger latch = null;
    private DbService service = null;

    LoadOneTask(DbService service, Value2 filter, ProgressLogger latch) {
    	this.service = service;
    	this.filter = filter;
    	this.latch = latch;
    }

    @Override
    public void run() {
        try {
            result = service.loadByLink(filter);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // Runs whether loadByLink returned or threw.
            latch.end();
        }
    }
}
