package unnamed;

/**
 * Looks up a record by a text key via service.findByText and sets result, or sets error on
 * failure, with RuntimeExceptions wrapped in a DbException. The latch is ended whenever run()
 * leaves.
 */
class LookupTask implements Runnable {

    /**
     * Rekord wyniku
     */
    FieldAccessor result = null;

    /**
     * Błąd wykonania
     */
    DbException error = null;
    private String key;
    private ProgressLogger latch = null;
    private DbService service = null;

    LookupTask(DbService service, String key, ProgressLogger latch) {
        this.service = service;
        this.key = key;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            result = service.findByText(key);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            latch.end();
        }
    }
}
