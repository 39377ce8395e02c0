/*
 * Saves the request through service.saveWithProgress and keeps the returned record in result, with
 * failures in error as a DbException. Two latches are used: endLatch is handed to the service,
 * while startLatch is ended here once the call returns or throws.
 */
package unnamed;

/**
 * Zadanie łączenia
 */
class MergeTask implements Runnable {

    /**
     * Rekord wynikowy łączenia
     */
    FieldAccessor result = null;

    /**
     * Rekord źródłowy łączenia
     */
    FieldAccessor request = null;

    /**
     * Błąd podczas wykonywania
     */
    DbException error = null;

    /**
     * Komunikat
     */
    StorageException2 monitor = null;

    /**
     * Licznik
     */
    private ProgressLogger startLatch = null;

    /**
     * Licznik
     */
    private ProgressLogger endLatch = null;

    /**
     * Usługa
     */
    private DbService service = null;

    /**
     * Tworzy nowe zadanie łączenia
     */
    MergeTask(DbService service, FieldAccessor request, ProgressLogger startLatch, ProgressLogger endLatch) {
        this.service = service;
        this.request = request;
        this.startLatch = startLatch;
        this.endLatch = endLatch;
    }

    @Override
    public void run() {
        try {
            result = service.saveWithProgress(request, endLatch);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // Only startLatch is ended here; whatever happens to endLatch is left to the service.
            startLatch.end();
        }
    }

}
