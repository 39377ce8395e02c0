package unnamed;

/**
 * Passes the record to service.updateRecord and keeps the record it returns in result. On failure
 * error holds a DbException, wrapping any RuntimeException, and result stays null.
 */
class InsertTask implements Runnable {

    FieldAccessor result = null;
    DbException error = null;
    private FieldAccessor request;
    private ProgressLogger latch = null;
    private DbService service = null;

    InsertTask(DbService service, FieldAccessor request, ProgressLogger latch) {
        this.service = service;
        this.request = request;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            result = service.updateRecord(request);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // Releases the waiting caller whether or not the update succeeded.
            latch.end();
        }
    }
}
