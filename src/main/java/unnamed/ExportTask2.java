/*
 * Wraps one call to service.createKindIterator so it can run as a Runnable. The constructor stores
 * the page size, the main and detail templates, the sort key, the filter and the pager, and run()
 * passes them through and keeps the returned view in result. A DbException lands in error
 * unchanged, a RuntimeException is wrapped in a DbException, and in both cases result stays null.
 * The latch is ended last whatever happens.
 */
package unnamed;

class ExportTask2 implements Runnable {

    /**
     * Rekord wynikowy zadania 
     */
    RefreshableView result = null;

    /**
     * Błąd wykonania zadania
     */
    DbException error = null;

    /**
     * Licznik
     */
    private ProgressLogger latch = null;

    /**
     * Usługa
     */
    private DbService service = null;

    /**
     * Rozmiar strony
     */
    private int pageSize = 0;

    /**
     * Szablon rekordu głównego
     */
    private CalendarDate mainSpec = null;

    /**
     * Szablon rekordu detalowego
     */
    private CalendarDate detailSpec = null;

    /**
     * Klucz
     */
    private DocumentDateType sortKey = null;

    /**
     * Paginator
     */
    private FilterSettings pager = null;

    /**
     * Warunki filtrowania
     */
    private Value2 filter = null;

    /**
     * Tworzy nowe zadanie
     */
    ExportTask2(DbService service, int pageSize, CalendarDate mainSpec, CalendarDate detailSpec, ProgressLogger latch,
            DocumentDateType sortKey, Value2 filter, FilterSettings pager) {
    	this.service = service;
    	this.pageSize = pageSize;
    	this.mainSpec = mainSpec;
    	this.detailSpec = detailSpec;
    	this.sortKey = sortKey;
    	this.filter = filter;
    	this.pager = pager;
    	this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // The latch is not passed to the service. The argument order here differs from the
            // constructor's, where latch sits between detailSpec and sortKey.
            result = service.createKindIterator(pageSize, mainSpec, detailSpec, sortKey, filter, pager);
        } catch (DbException dbe) {
            error = dbe;
        } catch (RuntimeException ex) {
            error = new DbException(ex.getMessage(), ex);
        } finally {
            latch.end();
        }
    }
}
