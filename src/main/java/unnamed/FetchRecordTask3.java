/*
 * Runnable wrapper around owner.notifier.findFirstByRef(key). The found record goes to result, and
 * a DetailedException or wrapped RuntimeException goes to error. closer.end() is called in finally
 * on every exit from run.
 */
package unnamed;

class FetchRecordTask3 implements Runnable {

    FieldAccessor result;
    DetailedException error;
    private Value2 key;
    private ProgressLogger closer;
    final UnitOfMeasureManager owner;

    FetchRecordTask3(UnitOfMeasureManager owner, Value2 key, ProgressLogger closer) throws DataException {
        this.owner = owner;
        result = null;
        error = null;
        this.closer = null;
        this.key = key;
        this.closer = closer;
    }

    @Override
    public void run() {
        try {
            result = owner.notifier.findFirstByRef(key);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            // Wrapping keeps the message and chains the original exception as the cause.
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            closer.end();
        }

    }
}
