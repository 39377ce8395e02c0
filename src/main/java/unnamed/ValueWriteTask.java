/*
 * Writes one value-change row through the owner's backend on a worker thread for writeValueRecord;
 * textValue is true for text rows, and failures land in error.
 */
package unnamed;

class ValueWriteTask implements Runnable {

	FieldAccessor record;
	boolean textValue;
	DetailedException error;
	private ProgressLogger completion;
	final MonitoringManager owner;

	ValueWriteTask(MonitoringManager owner, FieldAccessor record, boolean textValue,
                   ProgressLogger completion) {
		super();
		this.record = null;
		this.textValue = false;
		this.error = null;
		this.completion = null;
		this.record = record;
		this.completion = completion;
		this.textValue = textValue;
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.backend.writeMonitoringChange(record, textValue);
		}catch (DetailedException e) {
			error = e;
		} finally {
			// Called in finally so the waiting thread is released however run ends.
			completion.end();
		}
	}
}
