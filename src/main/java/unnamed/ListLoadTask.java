/*
 * Runnable that runs loader.prepareRecord on the query and rows and leaves the outcome in result
 * or error, for the caller to read once run has returned.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Zadanie wczytywania nagłówka dokumentu (listy dokumentów).
 *
 */
class ListLoadTask implements Runnable {

    FieldAccessor result = null;

    FieldAccessor query = null;

    DbException error = null;

    private ProgressLogger completion = null;
    private DbService loader = null;
    private ArrayList rows = null;

    ListLoadTask(DbService loader, FieldAccessor query, ArrayList rows, ProgressLogger completion) {
        this.loader = loader;
        this.query = query;
        this.completion = completion;
        this.rows = rows;
    }

    @Override
    public void run() {
        try {
            result = loader.prepareRecord(query, rows, completion);
        } catch (DbException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            // RuntimeExceptions are wrapped, so callers need to check only error, which is a
            // DbException.
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // completion.end runs on every path, so completion must be non-null.
            completion.end();
        }
    }

}
