/*
 * Worker that calls getDocumentsByTypeAlt with one key. It stores the view in result, or in error
 * a new DetailedException that keeps the failure's message and cause.
 */
package unnamed;

class LookupTask2 implements Runnable {

	RefreshableView result = null;
	DetailedException error = null;
	private ProgressLogger progress = null;
	private Value2 key = null;
	final ShiftRepository repository;

	LookupTask2(
			ShiftRepository repository,
			ProgressLogger progress,
			Value2 key
	) {
		this.repository = repository;
		this.progress = progress;
		this.key = key;
	}

	@Override
	public void run() {
		try {

			result = repository.backend.getDocumentsByTypeAlt(key);

		} catch (RuntimeException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs in finally, so the waiting caller is always released.
			this.progress.end();
		}
	}
}
