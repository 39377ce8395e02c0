/*
 * Background task that syncs the list's rows with the given source indexes. An entry already
 * present is removed if the source now reports it enabled, and an absent one is appended if it is
 * not enabled. The task then re-sorts in the stored direction and, when a listener is set, queues
 * ReloadDoneTask on the event thread.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.Collections;

class OperatorReloadTask implements Runnable {
	final OperatorList2 outer;
	private long[] ids;

	public OperatorReloadTask(OperatorList2 p, long[] values) {
		outer = p;
		ids = values;
	}

	@Override
	public void run() {
		for (int i = 0; i < ids.length; i++) {
			boolean found = false;
			for (int j = 0; j < outer.items.size(); j++) {
				if (((Value) outer.items.get(j)).getValue() == ids[i]) {
					if (outer.source.isEnabled((int) ids[i])) {
						outer.items.remove(j);
					}
					found = true;
				}
			}
			if (!found && !outer.source.isEnabled((int) ids[i])) {
				outer.items.add(ConditionFactory.createValue((int) ids[i]));
			}
		}

		Collections.sort(outer.items, new OperatorComparator(outer, outer.sortAscending));
		if (outer.listener != null) {
			EventQueue.invokeLater(new ReloadDoneTask(this));
		}
	}
}
