/*
 * Fetches type definitions by id through the owner's backend on a worker thread, leaving the view
 * in result or the failure in error before signalling completion.
 */
package unnamed;

class TypeQueryTask implements Runnable {

	RefreshableView result;
	DetailedException error;
	private int typeId;
	private ProgressLogger completion;
	final MonitoringManager owner;

	TypeQueryTask(MonitoringManager owner, ProgressLogger completion, int typeId) {
		super();
		this.result = null;
		this.error = null;
		this.typeId = -1;
		this.completion = null;
		this.completion = completion;
		this.typeId = typeId;
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			result = owner.backend.getRecordsByType(typeId);
		} catch (DetailedException e) {
			error = e;
		} catch (RuntimeException e) {
			// Runtime failures are wrapped so loadTypes sees them through error.
			error = new DetailedException(e.getMessage(), e);
		} finally {
			completion.end();
		}
	}
}
