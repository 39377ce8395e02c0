/*
 * Runnable that, when run, passes the item array captured at construction to the owning panel's
 * refreshShifts.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.Item;

class ItemsRunnable implements Runnable {

	final Item[] items;

	final CashierShiftStatePanel parent;

	ItemsRunnable( CashierShiftStatePanel panel, Item[] items ) {
		this.parent = panel;
		this.items = items;
	}

	@Override
	public void run() {
		parent.refreshShifts( items );
	}

}
