/*
 * Binds the customer Font in the display settings for an editor. revert is not overridden, so
 * ButtonBindingBase's version is used.
 */
package unnamed;

import java.awt.Font;

class CustomerFontBinding extends ButtonBindingBase {
	CustomerFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getCustomerFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value throws ClassCastException here.
		context.context.getSettings().getDisplaySettings().setCustomerFont((Font) value);
	}

	final PosSettingsPage context;
}
