/*
 * Worker that calls getNamedDocuments with a key, a date range, searchText and flag, and stores
 * the ValueList3 in result. A DetailedException or an unchecked exception is rewrapped into error
 * with the same message and cause.
 */
package unnamed;

class SearchTask2 implements Runnable {

	ValueList3 result;
	DetailedException error;
	private ProgressLogger progress;
	private Value2 key = null;
	private String searchText;
	private boolean flag;
	private CalendarDate dateFrom;
	private CalendarDate dateTo;
	final ShiftRepository repository;

	SearchTask2(
			ShiftRepository repository,
			ProgressLogger progress,
			Value2 key,
			CalendarDate dateFrom,
			CalendarDate dateTo,
			String searchText,
			boolean flag
	) {
		this.repository = repository;
		this.result = null;
		this.error = null;
		this.key = key;
		this.dateFrom = dateFrom;
		this.searchText = searchText;
		this.flag = flag;
		this.dateTo = dateTo;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {

			// searchText and flag go to the backend unchanged; this task does not check or trim
			// them.
			result = repository.backend.getNamedDocuments(key, dateFrom, dateTo, searchText, flag);

		} catch (RuntimeException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs in finally, so the waiting caller wakes whether or not the search failed.
			this.progress.end();
		}
	}

}
