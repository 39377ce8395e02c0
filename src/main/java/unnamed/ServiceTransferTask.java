/*
 * Calls writeDiscountLevel on the manager's data source with the given record on a worker thread
 * and keeps the returned record in result. A failure leaves result null and puts the
 * DetailedException, or a RuntimeException wrapped in one, into error before callback.end() runs.
 */
package unnamed;

 class ServiceTransferTask implements Runnable {

    ServiceTransferTask(CustomerManager aOwner, final FieldAccessor aParams, final ProgressLogger aProgressLog) throws ConfigException2, DataException2 {
        owner = aOwner;
        result = null;
        error = null;
        callback = null;
        request = aParams;
        callback = aProgressLog;
    }

    private FieldAccessor request;
    FieldAccessor result;
    DetailedException error;
    private ProgressLogger callback;
    final CustomerManager owner;

    public void run() {
        try {
            result = owner.dataSource.writeDiscountLevel(request);
        } catch (DetailedException ex) {
            error = ex;
            return;
        } catch (RuntimeException ex) {
            error = new DetailedException(ex.getMessage(), ex);
            return;
        } finally {
            callback.end();
        }
    }
}
