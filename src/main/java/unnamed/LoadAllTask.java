package unnamed;

/**
 * Asks the service for a view via createIterator, which takes no arguments, and stores it in
 * result. Failures are recorded in error as a DbException, and the latch is ended afterwards in
 * every case.
 */
class LoadAllTask implements Runnable {

    /**
     * Wykaz rekordów pobranych z bazy danych 
     */
    RefreshableView result = null;

    /**
     * Błąd wykonania
     */
    DbException error = null;
    private ProgressLogger latch = null;
    private DbService service = null;

    LoadAllTask(DbService service, ProgressLogger latch) {
        this.service = service;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            result = service.createIterator();
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            latch.end();
        }
    }
}
