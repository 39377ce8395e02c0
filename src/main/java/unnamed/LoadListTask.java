package unnamed;

import java.util.List;

/**
 * Loads a raw List from service.loadList for the given key into items, and stores a DbException in
 * error.
 */
class LoadListTask implements Runnable {

    /**
     * Lista pobranych z bazy danych obiektów
     */
    List items = null;
    /**
     * Błąd wykonania
     */
    DbException error = null;
    private ServiceEntry key;
    private ProgressLogger latch = null;
    private DbService service = null;

    LoadListTask(DbService service, ServiceEntry key, ProgressLogger latch) {
        this.service = service;
        this.key = key;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            items = service.loadList(key);
        } catch (DbException dbe) {
            error = dbe;
        } finally {
            latch.end();
        }
    }
}
