/*
 * Runnable that runs loader.replaceRecord on the query and stores the record in result or the
 * failure in error, with RuntimeExceptions wrapped into DbException.
 */
package unnamed;

/**
 * Zadanie wczytywania danych pojedynczego dokumentu.
 *
 */
class SingleLoadTask implements Runnable {

    FieldAccessor result = null;

    FieldAccessor query = null;

    DbException error = null;

    StorageException2 contractResult = null;

    private ProgressLogger completion = null;
    private DbService loader = null;

    SingleLoadTask(DbService loader, FieldAccessor query, ProgressLogger completion) {
        this.loader = loader;
        this.query = query;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            result = loader.replaceRecord(query, completion);
        } catch (DbException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // completion.end runs whether or not loading failed, so completion must be non-null.
            completion.end();
        }
    }

}
