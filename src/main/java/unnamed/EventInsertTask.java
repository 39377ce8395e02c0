/*
 * Runs one event insert through the owner's backend on a worker thread for submit, leaving the new
 * id in eventId or the failure in error.
 */
package unnamed;

class EventInsertTask implements Runnable {

	int eventId;
	FieldAccessor values;
	DetailedException error;
	private ProgressLogger completion;
	final MonitoringManager owner;

	EventInsertTask(MonitoringManager owner, FieldAccessor values,  ProgressLogger completion) {
		super();
		this.eventId = -1;
		this.values = null;
		this.error = null;
		this.completion = null;
		this.values = values;
		this.completion = completion;
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// eventId keeps -1 if the write throws.
			eventId = owner.backend.writeMonitoringEvent(values, this.owner.valueFactory);
		} catch (DetailedException e) {
			error = e;
		} finally {
			// Called in finally so the thread waiting on the completion object is released however
			// run ends.
			completion.end();
		}
	}
}
