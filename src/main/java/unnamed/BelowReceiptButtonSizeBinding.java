package unnamed;

import java.awt.Dimension;

/**
 * Size of the keys below the receipt (UiNonFood/BelowReceiptButtonWidth and Height).
 */
class BelowReceiptButtonSizeBinding extends ButtonBindingBase {

	BelowReceiptButtonSizeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getBelowReceiptButtonSize();
	}

	@Override
	public void setValue(Object value) {
		// Casts to Dimension, the type DimensionEditor hands over.
		owner.context.getSettings().getDisplaySettings().setBelowReceiptButtonSize((Dimension) value);
	}
}
