/*
 * Binds a button to the cashier option, stored as a disabled flag, so the button shows and writes
 * its inverse: a true value stores disabled = false.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class GuardedOptionAv extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		// While the page uses that format, this reports false regardless of the stored flag.
		if (context.usesPcm72Format()) return false;
        return !context.context.getSettings().getOptions().isCashierOptionDisabled();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.context.getSettings().getOptions().setCashierOptionDisabled(!(Boolean)value);
	}

	GuardedOptionAv(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
