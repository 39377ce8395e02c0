/*
 * Collects change flags per product key from ProductResults and hands out snapshots of the records
 * changed since the last acknowledged snapshot. track merges flags into one record per key and
 * takeSnapshot selects records. acknowledge, reached through ChangeSnapshot.addEntries, moves the
 * snapshot time forward and remembers which keys the caller selected. Every method that touches
 * shared state synchronizes on the tracker.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class ChangeTracker {
	private long lastSnapshot;
	private HashMap recordMap;
	boolean dirty = false;
	private HashSet selectedKeys = new HashSet();

	public ChangeTracker() {
		this.recordMap = new HashMap();
		this.lastSnapshot = 0L;
	}

	synchronized void track(ProductResult result) {
		ChangeRecord record = (ChangeRecord) this.recordMap
				.get(result.getKey());
		
		// A first result with no change flags is not stored, so the next result for that key
		// starts a new record.
		if (record == null) {
			record = new ChangeRecord(result);
			if (record.hasChanges()) {
				this.recordMap.put(record.getName(), record);
				this.dirty = true;
			}
			return;
		}

		// Flags are only ever set here, never cleared, and each flag that is set refreshes
		// changedAt.
		if (result.isReceiptChanged()) {
			record.receiptChanged = true;
			record.changedAt = System.currentTimeMillis();
		}
		if (result.isReportChanged()) {
			record.reportChanged = true;
			record.changedAt = System.currentTimeMillis();
		}
		if (result.isClientChanged()) {
			record.clientChanged = true;
			record.changedAt = System.currentTimeMillis();
		}
		if (result.isProductChanged()) {
			record.productChanged = true;
			record.changedAt = System.currentTimeMillis();
		}
		
		if (record.hasChanges())
			this.dirty = true;
	}

	synchronized boolean isDirty() {
		return this.dirty;
	}

	synchronized void clearDirty() {
		this.dirty = false;
	}

	synchronized ChangeSnapshot takeSnapshot() {
		ArrayList records = new ArrayList();
		long snapshotTime = System.currentTimeMillis();
		Iterator it = this.recordMap.keySet().iterator();
		
		while (it.hasNext()) {
			String key = (String) it.next();
			ChangeRecord record = (ChangeRecord) this.recordMap
					.get(key);
			// A record is included if it changed after the last acknowledged snapshot or if its
			// key was in the last selection: with lastSnapshot 1000, changedAt 1200 is always
			// included and 900 only when selected.
			if (record.changedAt > this.lastSnapshot) {
				records.add(record);
			} else if (this.selectedKeys.contains(key)) {
				records.add(record);
			}
		}

		return new ChangeSnapshot(records, this, snapshotTime);
	}

	final synchronized void acknowledge(long snapshotTime,
			HashSet selectedEntries) {
		this.selectedKeys = selectedEntries;
		// The snapshot time never moves back, so acknowledging an older snapshot only replaces the
		// selection.
		if (snapshotTime > this.lastSnapshot)
			this.lastSnapshot = snapshotTime;
	}
}
