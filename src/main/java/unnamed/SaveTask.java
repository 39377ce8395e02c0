/*
 * Runs service.loadByTaxId on the request and ignores any return value. Every failure it catches
 * ends up in error as a DbException.
 */
package unnamed;

class SaveTask implements Runnable {

    DbException error = null;
    private Value2 request;
    private ProgressLogger latch = null;
    private DbService service = null;

    SaveTask(DbService service, Value2 request, ProgressLogger latch) {
        this.service = service;
        this.request = request;
        this.latch = latch;
    }

    @Override
    public void run() {
    	try {
    		service.loadByTaxId(request);
    	} catch (DbException dbe) {
    		error = dbe;
    	} catch (RuntimeException ex) {
    		error = new DbException(ex.getMessage(), ex);
    	} catch (CauseWrappedException s) {
    		error = new DbException(s.getMessage(), s);
    	} finally {
    		latch.end();
    	}
    }
}
