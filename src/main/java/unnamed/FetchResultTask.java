package unnamed;

/**
 * Zadanie sprawdzenia na podstawie klucza głównego
 */
class FetchResultTask implements Runnable {

    /**
     * Rekord sprawdzony
     */
    FieldAccessor result = null;

    /**
     * Rekord oryginalny
     */
    FieldAccessor request = null;

    /**
     * Błąd
     */
    DbException error = null;

    /**
     * Komunikat
     */
    StorageException2 monitor = null;

    /**
     * Licznik
     */
    private ProgressLogger latch = null;

    /**
     * Usługa 
     */
    private DbService service = null;

    /**
     * Tworzy nowe zadanie sprawdzenia na podstawie klucza głównego
     * 
     * @param service usługa 
     * @param request rekord oryginalny
     * @param latch licznik
     */
    FetchResultTask(DbService service, FieldAccessor request, ProgressLogger latch) {
        this.service = service;
        this.request = request;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // The result stays null unless restoreRecord returns normally. Callers read result, error and
            // monitor once the latch has ended.
            result = service.restoreRecord(request);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            // An unchecked failure is wrapped, so callers only ever look at one error type.
            error = new DbException(ex.getMessage(), ex);
        } finally {
        	// Always runs, so a waiting caller is released even when restoreRecord fails.
        	latch.end();
        }
    }
}
