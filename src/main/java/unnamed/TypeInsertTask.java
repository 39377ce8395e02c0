/*
 * Writes a batch of type definitions through the owner's backend on a worker thread for process,
 * storing any failure in error and signalling completion last.
 */
package unnamed;

class TypeInsertTask implements Runnable {

	DetailedException error;
	private FieldAccessor[] records;
	private ProgressLogger completion;
	final MonitoringManager owner;

	TypeInsertTask(MonitoringManager owner, ProgressLogger completion, FieldAccessor[] records) {
		super();
		this.error = null;
		this.records = null;
		this.completion = null;
		this.completion = completion;
		this.records = records;
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// A null batch skips the write; an empty one is still sent.
			if (records != null)
				owner.backend.writeMonitoringTypeDefs(records);
		} catch (DetailedException e) {
			error = e;
		} catch (RuntimeException e) {
			error = new DetailedException(e.getMessage(), e);
		} finally {
			completion.end();
		}
	}
}
