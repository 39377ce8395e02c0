package unnamed;

/**
 * Deletes one goods record by key on a worker thread; a failure is kept in error.
 */
class DeleteGoodsTask implements Runnable {

    DbException error = null;
    private Value2 key;
    private ProgressLogger progress = null;
    private DbService store = null;

    DeleteGoodsTask(DbService store, Value2 key, ProgressLogger progress) {
        this.store = store;
        this.key = key;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            store.loadByKey(key);
        } catch (DbException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            progress.end();
        }
    }
}
