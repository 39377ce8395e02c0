/*
 * Binds the numbering mode held in the session options: getValue returns the current
 * NumberingMode, and setValue casts the value back to that enum and may throw
 * ApplicationException.
 */
package unnamed;

import unnamed.ApplicationException;
import pl.com.galnolix.pcpos7.application.main.NumberingMode;

class NumberingModeBinding extends ButtonBindingBase {
	NumberingModeBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		return owner.context.getSession().getOptions().getNumberingMode();
	}

	public void setValue(Object value) throws ApplicationException {
		owner.context.getSession().getOptions()
				.setNumberingMode((NumberingMode) value);
	}
}
