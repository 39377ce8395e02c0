/*
 * Binds a button to the notification option, which is stored as a disabled flag, so values are
 * inverted: passing true stores disabled = false, and vice versa.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class ReverseOptionAC extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return !context.context.getSettings().getOptions().isNotificationDisabled();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.context.getSettings().getOptions().setNotificationDisabled(
				!(Boolean)value);
	}

	ReverseOptionAC(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
