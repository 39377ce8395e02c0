/*
 * Runnable that passes all its constructor arguments to loader.createRecordFrom and keeps the
 * returned record in result. A DbException is stored in error, and a RuntimeException is wrapped
 * into one. completion.end is called on every path. After run, a non-null error marks failure, and
 * result is then left null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Zadanie wczytywania danych dokumentów.
 *
 */
class LoadTask implements Runnable {

    /**
     * Package-visible, like error, so the code that started the task can read it once run has
     * returned.
     */
    FieldAccessor result = null;

    private FieldAccessor query = null;
    private ArrayList rows = null;

    private FieldAccessor criteria = null;
    private FieldAccessor options = null;

    DbException error = null;

    private ProgressLogger completion = null;
    private DbService loader = null;
    private Value2 firstId = null;
    private Value2 secondId = null;
    private FieldAccessor params = null;
    private List list = null;

    LoadTask(DbService loader, FieldAccessor query, ArrayList rows, FieldAccessor criteria, FieldAccessor options, FieldAccessor params, Value2 firstId, Value2 secondId, List list, ProgressLogger completion) {
        this.loader = loader;
        this.query = query;
        this.rows = rows;
        this.criteria = criteria;
        this.options = options;
        this.params = params;
        this.firstId = firstId;
        this.secondId = secondId;
        this.list = list;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            result = loader.createRecordFrom(query, rows, criteria, options,
                    params, firstId, secondId, list, completion);
        } catch (DbException ex) {
            error = ex;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            completion.end();
        }
    }

}
