package unnamed;

/**
 * Runs service.loadByCode on the request and ignores any return value, keeping only failures in
 * error, either as is or wrapped into a DbException.
 */
class ValidateTask implements Runnable {

    DbException error = null;
    private Value2 request;
    private ProgressLogger latch = null;
    private DbService service = null;

    ValidateTask(DbService service, Value2 request, ProgressLogger latch) {
    	this.service = service;
    	this.request = request;
    	this.latch = latch;
    }

    @Override
    public void run() {
        try {
            service.loadByCode(request);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // Ends the latch in every outcome, so the waiting caller is released.
            latch.end();
        }
    }
}
