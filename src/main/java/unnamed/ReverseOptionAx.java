/*
 * Binds a button to the receipt option, stored as a disabled flag and read through settingsSource,
 * so both directions invert it: ticking the button stores disabled = false.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class ReverseOptionAx extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return !context.settingsSource.getSettings().getOptions().isReceiptOptionDisabled();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.settingsSource.getSettings().getOptions().setReceiptOptionDisabled(!(Boolean)value);
	}

	ReverseOptionAx(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
