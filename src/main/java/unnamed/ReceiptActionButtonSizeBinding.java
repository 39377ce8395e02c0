package unnamed;

import java.awt.Dimension;

/**
 * Size of the receipt action keys (UiNonFood/ReceiptActionButtonWidth and Height).
 */
class ReceiptActionButtonSizeBinding extends ButtonBindingBase {

	ReceiptActionButtonSizeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getReceiptActionButtonSize();
	}

	@Override
	public void setValue(Object value) {
		// Casts to Dimension, the type DimensionEditor hands over.
		owner.context.getSettings().getDisplaySettings().setReceiptActionButtonSize((Dimension) value);
	}
}
