/*
 * Runs one owner.notifier.saveRecord call as a Runnable. The returned record goes to result, or
 * the caught failure goes to error, where a caller can read it after run returns. closer.end() is
 * called in the finally block whichever way run exits.
 */
package unnamed;

/**
 * Saves the row as a unit name, storing either the saved record or the error.
 */
class FetchRecordByRowTask implements Runnable {

    FieldAccessor result;
    DetailedException error;
    private FieldAccessor row;
    private ProgressLogger closer;
    final UnitOfMeasureManager owner;

    FetchRecordByRowTask(UnitOfMeasureManager owner, FieldAccessor row, ProgressLogger closer) {
        this.owner = owner;
        result = null;
        error = null;
        this.closer = null;
        this.row = row;
        this.closer = closer;
    }

    @Override
    public void run() {
        try {
            result = owner.notifier.saveRecord(row);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } catch (CauseWrappedException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            closer.end();
        }

    }
}
