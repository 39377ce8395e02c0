/*
 * Exposes the discount Font of the display settings through getValue and setValue. revert comes
 * from ButtonBindingBase because it is not overridden here.
 */
package unnamed;

import java.awt.Font;

class DiscountFontBinding extends ButtonBindingBase {
	DiscountFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getDiscountFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value throws ClassCastException.
		context.context.getSettings().getDisplaySettings().setDiscountFont((Font) value);
	}

	final PosSettingsPage context;
}
