package unnamed;

 /**
  * Saves a customer record on a worker thread. After progress ends, the caller reads result or error; exactly
  * one is set unless the save returns null.
  */
 class ServiceFetchTask implements Runnable {

    ServiceFetchTask(CustomerManager aOwner, FieldAccessor aOption, ProgressLogger aProgressLog) throws ConfigException2, DataException2 {
        owner = aOwner;
        result = null;
        error = null;
        callback = null;

        request = aOption;
        callback = aProgressLog;
    }

    private FieldAccessor request;
    FieldAccessor result;
    DetailedException error;
    private ProgressLogger callback;
    final CustomerManager owner;

    public void run() {
        try {
            // Every listed failure is wrapped as a DetailedException, keeping the cause.
            result = owner.dataSource.updateRecordValues(request);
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
            // Runs on success and on failure, so a waiting caller is always released.
            callback.end();
        }
    }

}
