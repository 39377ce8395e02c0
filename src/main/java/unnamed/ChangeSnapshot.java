/*
 * Hands a fixed array of change records to a caller as permission entries. addEntries passes the
 * caller's selection back to the tracker, together with the time the snapshot was taken.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public class ChangeSnapshot implements PermissionSet {
	private ChangeRecord[] records;
	private ChangeTracker tracker;
	private long snapshotTime;

	public ChangeSnapshot(ArrayList records,
			ChangeTracker tracker, long snapshotTime) {
		this.records = ((ChangeRecord[]) records
				.toArray(new ChangeRecord[0]));
		this.tracker = tracker;
		this.snapshotTime = snapshotTime;
	}

	@Override
	public Permissions[] getEntries() {
		return this.records;
	}

	@Override
	public void addEntries(HashSet selectedEntries) {
		this.tracker.acknowledge(this.snapshotTime, selectedEntries);
	}
}
