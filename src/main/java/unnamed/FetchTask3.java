/*
 * Worker that calls getDocumentsInRange with a key and a date range and stores the ValueList3 in
 * result. On a DetailedException or an unchecked exception, error holds a rewrapped
 * DetailedException instead.
 */
package unnamed;

class FetchTask3 implements Runnable {

	ValueList3 result;
	DetailedException error;
	private ProgressLogger progress;
	private Value2 key = null;
	private CalendarDate dateFrom;
	private CalendarDate dateTo;
	final ShiftRepository repository;

	FetchTask3(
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
	}

	@Override
	public void run() {
		try {

			result = repository.backend.getDocumentsInRange(key, dateFrom, dateTo);

		} catch (RuntimeException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs in finally, so the waiting caller is released whatever happened.
			this.progress.end();
		}
	}

}
