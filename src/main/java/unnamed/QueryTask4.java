/*
 * Worker that calls getFilteredDocuments with a key, a date range and an optional list, and stores
 * the ValueList3 in result. The five-argument constructor leaves list null, while the six-argument
 * one passes the caller's list through; otherwise both set up the same fields.
 */
package unnamed;

import java.util.List;

class QueryTask4 implements Runnable {

	ValueList3 result;
	DetailedException error;
	private ProgressLogger progress;
	private Value2 key = null;
	private CalendarDate dateFrom;
	private CalendarDate dateTo;
	private List list;
	final ShiftRepository repository;

	QueryTask4(
			ShiftRepository repository,
			ProgressLogger progress,
			Value2 key,
			CalendarDate dateFrom,
			CalendarDate dateTo
	) {
		this.repository = repository;
		this.result = null;
		this.error = null;
		this.key = key;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.progress = progress;
		this.list = null;
	}

	QueryTask4(
			ShiftRepository repository,
			ProgressLogger progress,
			Value2 key,
			CalendarDate dateFrom,
			CalendarDate dateTo,
			List list
	) {
		this.repository = repository;
		this.result = null;
		this.error = null;
		this.key = key;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.progress = progress;
		this.list = list;
	}

	@Override
	public void run() {
		try {

			// The list is passed as it is, so it is null when the five-argument constructor was
			// used.
			result = repository.backend.getFilteredDocuments(key, dateFrom, dateTo, list);

		} catch (RuntimeException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs in finally, so the waiting caller wakes even when the query throws.
			this.progress.end();
		}
	}

}
