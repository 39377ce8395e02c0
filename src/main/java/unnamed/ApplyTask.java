/*
 * Runs service.loadRecord for one request and keeps no result. A DbException is stored in error as
 * is, and a RuntimeException is wrapped in one.
 */
package unnamed;

class ApplyTask implements Runnable {

    DbException error = null;
    private Value2 request;
    private ProgressLogger latch = null;
    private DbService service = null;

    ApplyTask(DbService service, Value2 request, ProgressLogger latch) {
        this.service = service;
        this.request = request;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            service.loadRecord(request);
        } catch (RuntimeException ex){
            error = new DbException(ex.getMessage(), ex);
        }catch (DbException dbe) {
            error = dbe;
        } finally {
            // Ends the latch on success and failure alike, so whoever waits on it is released and
            // may then read error.
            latch.end();
        }
    }
}
