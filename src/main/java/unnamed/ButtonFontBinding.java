/*
 * Reads and writes the button Font of the display settings through the ParamAccessor calls.
 * ButtonBindingBase, which is given the same page, supplies everything not overridden here.
 */
package unnamed;

import java.awt.Font;

class ButtonFontBinding extends ButtonBindingBase {
	ButtonFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getButtonFont(); // ButtonFont
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value is rejected by the cast with ClassCastException.
		context.context.getSettings().getDisplaySettings().setButtonFont((Font) value); // ButtonFont
	}

	final PosSettingsPage context;
}
