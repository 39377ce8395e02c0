/*
 * Reads and writes the barcode Font in the page's display settings. revert is not overridden here,
 * so ButtonBindingBase's handling applies.
 */
package unnamed;

import java.awt.Font;

class BarcodeFontBinding extends ButtonBindingBase {
	BarcodeFontBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getBarcodeFont();
	}

	@Override
	public void setValue(final Object value) {
		// A non-Font value fails the cast with ClassCastException.
		context.context.getSettings().getDisplaySettings().setBarcodeFont((Font) value);
	}

	final PosSettingsPage context;
}
