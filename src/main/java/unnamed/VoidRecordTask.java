package unnamed;

/**
 * Deletes the unit name with the key through the notifier and stores any failure in error instead of throwing it.
 */
class VoidRecordTask implements Runnable {

    DetailedException error;
    private Value2 recordKey;
    private ProgressLogger closer;
    final UnitOfMeasureManager owner;

    VoidRecordTask(UnitOfMeasureManager owner,Value2 recordKey, ProgressLogger closer) {
        this.owner = owner;
        error = null;
        this.closer = null;
        this.recordKey = recordKey;
        this.closer = closer;
    }

    @Override
    public void run() {
        try {
            // Runtime and cause-wrapped exceptions are wrapped so that callers read just one error
            // type.
            owner.notifier.deleteRecordById(recordKey);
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
            // closer.end() always runs, on success and on every caught failure.
            closer.end();
        }

    }
}
