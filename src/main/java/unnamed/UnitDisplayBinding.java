/*
 * Binds the unit-display flag held in the session options: getValue reads it, and setValue writes
 * a Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class UnitDisplayBinding extends ButtonBindingBase {
	UnitDisplayBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		return owner.context.getSession().getOptions().getUnitDisplay();
	}

	public void setValue(Object value) throws ApplicationException {
		owner.context.getSession().getOptions().setUnitDisplay((Boolean) value);
	}
}
