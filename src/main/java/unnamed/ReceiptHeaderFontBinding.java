/*
 * Binds the receipt-header Font of the display settings for an editor. As revert is not
 * overridden, ButtonBindingBase's version applies.
 */
package unnamed;

import java.awt.Font;

class ReceiptHeaderFontBinding extends ButtonBindingBase {
	ReceiptHeaderFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getReceiptHeaderFont();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// A non-Font value fails the cast with ClassCastException.
		context.context.getSettings().getDisplaySettings().setReceiptHeaderFont((Font) value);
	}

	final PosSettingsPage context;
}
