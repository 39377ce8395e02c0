/*
 * Calls service.findRecordByDate with the date template and filter and keeps the record in result.
 * A DbException, or a RuntimeException wrapped in one, goes to error instead, and result stays
 * null.
 */
package unnamed;

class CreateTask implements Runnable {

    DbException error = null;
    FieldAccessor result = null;
    private ProgressLogger latch = null;
    private DbService service = null;
    private CalendarDate template;
    private Value2 filter;

    CreateTask(DbService service, ProgressLogger latch, CalendarDate template, Value2 filter) {
    	this.service = service;
    	this.latch = latch;
    	this.template = template;
    	this.filter = filter;
	}

	@Override
    public void run() {
        try {
            result = service.findRecordByDate(template, filter);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // Always ends the latch, so a waiting caller is released and can check error before
            // result.
            latch.end();
        }
    }
}
