/*
 * Reads and writes the quantity Font in the display settings. ButtonBindingBase, given the same
 * page, provides revert.
 */
package unnamed;

import java.awt.Font;

class QuantityFontBinding extends ButtonBindingBase {
	QuantityFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getQuantityFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value throws ClassCastException.
		context.context.getSettings().getDisplaySettings().setQuantityFont((Font) value);
	}

	final PosSettingsPage context;
}
