/*
 * Binds the stock-display flag held in the session options: getValue reads it, and setValue writes
 * a Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class StockDisplayBinding extends ButtonBindingBase {
	StockDisplayBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		return owner.context.getSession().getOptions().getStockDisplay();
	}

	public void setValue(Object value) throws ApplicationException {
		owner.context.getSession().getOptions().setStockDisplay((Boolean) value);
	}
}
