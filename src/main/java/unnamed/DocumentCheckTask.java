/*
 * Runs a record match check through the owner's store on a worker thread and keeps the boolean
 * outcome in valid, or the failure in error. A RuntimeException is wrapped in a DetailedException
 * so only one error type reaches the caller. progress.end() runs in finally after either field is
 * written.
 */
package unnamed;

 class DocumentCheckTask implements Runnable {

    public DocumentCheckTask(PaymentBridge aOwner, int aType, Value2 aSeries, CalendarDate aNumber, AwaitableProgress aProgress) {
        owner = aOwner;
        error = null;
        progress = null;

        type = aType;
        series = aSeries;
        number = aNumber;
        progress = aProgress;
    }

    private int type;
    private Value2 series;
    private CalendarDate number;

    DetailedException error;
    boolean valid;
    private ProgressLogger progress;
    final PaymentBridge owner;

    public void run() {
        try {
            valid = owner.store.isRecordMatching(type, series, number);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            progress.end();
        }
    }

}
