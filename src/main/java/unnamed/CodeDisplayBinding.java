/*
 * Binds the code-display flag, which lives in the session options rather than the settings;
 * setValue casts to Boolean and may throw ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;

class CodeDisplayBinding extends ButtonBindingBase {
	CodeDisplayBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		return owner.context.getSession().getOptions().getCodeDisplay();
	}

	public void setValue(Object value) throws ApplicationException {
		owner.context.getSession().getOptions().setCodeDisplay((Boolean) value);
	}
}
