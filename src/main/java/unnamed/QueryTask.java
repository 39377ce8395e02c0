/*
 * Builds a view from service.createDateIterator using the filter and the date template and stores
 * it in result. Failures become a DbException in error, and the latch is ended last in every case.
 */
package unnamed;

class QueryTask implements Runnable {

    /**
     * Wykaz rekordów 
     */
    RefreshableView result = null;
    /**
     * Błąd wykonania
     */
    DbException error = null;
    private ProgressLogger latch = null;
    private DbService service = null;
    private Value2 filter;
    private CalendarDate template;

    QueryTask(DbService service, Value2 filter, CalendarDate template, ProgressLogger latch) {
        this.service = service;
        this.latch = latch;
        this.filter = filter;
        this.template = template;
    }

    @Override
    public void run() {
        try {
            result = service.createDateIterator(filter, template);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            // Placed in finally so that the caller waiting on the latch is released even when the
            // iterator cannot be created.
            latch.end();
        }
    }
}
