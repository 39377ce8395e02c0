/*
 * Binds a button to the prompt option, which is stored as a disabled flag, so reads and writes are
 * inverted: a true value stores disabled = false, and vice versa.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class ReverseOptionAy extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return !context.context.getSettings().getOptions().isPromptDisabled();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.context.getSettings().getOptions().setPromptDisabled(!(Boolean)value);
	}

	ReverseOptionAy(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
