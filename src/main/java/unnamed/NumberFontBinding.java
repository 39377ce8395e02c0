/*
 * Gives an editor access to the number Font in the display settings. ButtonBindingBase receives
 * the same page and provides revert.
 */
package unnamed;

import java.awt.Font;

class NumberFontBinding extends ButtonBindingBase {
	NumberFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getNumberFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Only a Font, or null, gets past the cast.
		context.context.getSettings().getDisplaySettings().setNumberFont((Font) value);
	}

	final PosSettingsPage context;
}
