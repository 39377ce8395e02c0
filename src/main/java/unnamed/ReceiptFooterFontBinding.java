/*
 * Binds the receipt-footer Font of the display settings for an editor. revert is not overridden
 * here, so ButtonBindingBase's version is used.
 */
package unnamed;

import java.awt.Font;

class ReceiptFooterFontBinding extends ButtonBindingBase {
	ReceiptFooterFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getReceiptFooterFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Only a Font, or null, passes this cast.
		context.context.getSettings().getDisplaySettings().setReceiptFooterFont((Font) value);
	}

	final PosSettingsPage context;
}
