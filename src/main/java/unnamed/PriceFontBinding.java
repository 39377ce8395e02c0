/*
 * Binds the price Font in the display settings for an editor. revert is not overridden, so
 * ButtonBindingBase's version applies.
 */
package unnamed;

import java.awt.Font;

class PriceFontBinding extends ButtonBindingBase {
	PriceFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getPriceFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value fails the cast.
		context.context.getSettings().getDisplaySettings().setPriceFont((Font) value);
	}

	final PosSettingsPage context;
}
