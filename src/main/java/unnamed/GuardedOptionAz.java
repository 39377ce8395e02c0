/*
 * Binds a button to the display option, stored as a disabled flag, so reads and writes are
 * inverted: passing true stores disabled = false.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class GuardedOptionAz extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		// In that format this returns false regardless of the stored value.
		if (context.usesPcm72Format()) return false;
        return !context.context.getSettings().getOptions().isDisplayOptionDisabled();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.context.getSettings().getOptions().setDisplayOptionDisabled(!(Boolean)value);
	}

	GuardedOptionAz(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
