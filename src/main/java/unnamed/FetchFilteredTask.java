/*
 * Worker that calls getFilteredRecords on the backend and stores the resulting ValueList3. The
 * constructor sets list to null, so the backend always receives a null list from this task, along
 * with the key and date range.
 */
package unnamed;

import java.util.List;

class FetchFilteredTask implements Runnable {

	ValueList3 result;
	DetailedException error;
	private ProgressLogger progress;
	private Value2 key = null;
	private CalendarDate dateFrom;
	private CalendarDate dateTo;
	private List list;
	final ShiftRepository repository;

	FetchFilteredTask(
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

	@Override
	public void run() {
		try {

			result = repository.backend.getFilteredRecords(key, dateFrom, dateTo, list);
		} catch (RuntimeException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs in finally, so a caller waiting on progress wakes on success and on failure.
			this.progress.end();
		}
	}
}
