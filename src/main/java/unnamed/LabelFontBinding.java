/*
 * Binds the label Font in the display settings. Its setValue declares SettingsException as well as
 * CommandException, so callers must handle both; revert comes from ButtonBindingBase.
 */
package unnamed;

import java.awt.Font;
import pl.com.galnolix.pcpos7.application.main.SettingsException;

class LabelFontBinding extends ButtonBindingBase {
	LabelFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getLabelFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException, SettingsException {
		// A non-Font value fails the cast before either exception can arise.
		context.context.getSettings().getDisplaySettings().setLabelFont((Font) value);
	}

	final PosSettingsPage context;
}
