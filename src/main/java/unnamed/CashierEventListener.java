/*
 * Cashier event handler that takes every handler from NullCashierEvents unchanged and only keeps a
 * reference to its owning main frame.
 */
package unnamed;

import pl.com.galnolix.cashierevents.NullCashierEvents;

class CashierEventListener extends NullCashierEvents {
	final BaseMainAppFrame owner;
	
	CashierEventListener(final BaseMainAppFrame owner) {
		super();
		this.owner = owner;
	}
}
