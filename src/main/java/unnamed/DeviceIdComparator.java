/*
 * Orders devices by ascending id as the difference of the two ids; compare first casts both raw
 * arguments to DeviceLifecycle.
 */
package unnamed;

import java.util.Comparator;

class DeviceIdComparator implements Comparator {

	final DeviceTableModel owner;

	DeviceIdComparator(DeviceTableModel owner) {
		this.owner = owner;
	}

	public int compareById(DeviceLifecycle leftSide, DeviceLifecycle rightSide) {
		return leftSide.getId() - rightSide.getId();
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareById((DeviceLifecycle) o1, (DeviceLifecycle) o2);
	}
}
