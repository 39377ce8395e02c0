/*
 * Binds a button to the confirmation option, stored as a disabled flag, so both directions invert
 * it: a true value stores disabled = false, and disabled = true reads as false.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class ReverseOptionAA extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return !context.settingsSource.getSettings().getOptions().isConfirmationDisabled();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.settingsSource.getSettings().getOptions().setConfirmationDisabled(!(Boolean)value);
	}

	ReverseOptionAA(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
