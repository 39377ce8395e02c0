package unnamed;

/**
 * Fetches a record for a given row, storing either result or error.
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
            // On failure result stays null and error holds a DetailedException, and closer.end()
            // always runs.
            result = owner.notifier.fetchRow(row);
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
