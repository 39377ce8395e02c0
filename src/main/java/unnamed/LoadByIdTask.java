package unnamed;

/**
 * Gets a view from service.createKindListIterator for the stored int id and keeps it in result. A
 * DbException, or a RuntimeException wrapped in one, goes to error.
 */
class LoadByIdTask implements Runnable {

    /**
     * Pobrany z bazy danych rekord 
     */
    RefreshableView result = null;

    /**
     * Błąd podczas wykonania
     */
    DbException error = null;
    private ProgressLogger latch = null;
    private DbService service = null;
    private int id;

    LoadByIdTask(DbService service, int id, ProgressLogger latch) {
        this.service = service;
        this.latch = latch;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            result = service.createKindListIterator(id);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // The latch ends after either outcome, releasing the caller, who then checks error
            // before using result.
            latch.end();
        }
    }
}
