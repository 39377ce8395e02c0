/*
 * Runnable that, when run, passes the item array and sale document captured at construction to the
 * owning panel's rebuildPanels.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.Item;

class ApplyItemsRunnable implements Runnable {

	final Item[] items;

	final SaleDocument2 document;

	final CashierShiftStatePanel parent;

	ApplyItemsRunnable( CashierShiftStatePanel panel, Item[] items, SaleDocument2 document ) {
		this.parent = panel;
		this.items = items;
		this.document = document;
	}

	@Override
	public void run() {
		parent.rebuildPanels( items, document );
	}

}
