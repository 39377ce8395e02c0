package unnamed;

/**
 * Saves one barcode format record on a worker thread; result holds the record as stored, error
 * the failure.
 */
class LoadBarcodeTask implements Runnable {

    FieldAccessor result = null;
    DbException error = null;
    private FieldAccessor record;
    private ProgressLogger progress = null;
    private DbService store = null;

    LoadBarcodeTask(DbService store, FieldAccessor record, ProgressLogger progress) {
        this.store = store;
        this.record = record;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            result = store.saveRecord(record);
        } catch (DbException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            progress.end();
        }
    }
}
