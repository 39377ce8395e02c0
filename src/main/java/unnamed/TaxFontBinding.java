/*
 * Binds the tax Font of the display settings for an editor. As revert is not overridden,
 * ButtonBindingBase's version is used.
 */
package unnamed;

import java.awt.Font;

class TaxFontBinding extends ButtonBindingBase {
	TaxFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getTaxFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value throws ClassCastException here.
		context.context.getSettings().getDisplaySettings().setTaxFont((Font) value);
	}

	final PosSettingsPage context;
}
