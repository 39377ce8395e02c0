package unnamed;

/**
 * Reads one document by key on a worker thread; the result stays null on failure.
 */
class LoadDocumentTask implements Runnable {

    FieldAccessor result = null;
    DbException error = null;
    private Value2 key;
    private ProgressLogger progress = null;
    private DbService store = null;

    LoadDocumentTask(DbService store, Value2 key, ProgressLogger progress) {
        this.store = store;
        this.key = key;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            result = store.loadDetail(key);
        } catch (DbException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            progress.end();
        }
    }
}
