package unnamed;

import java.awt.Font;

/**
 * Font of the receipt items, the one Settings2.getReceiptItemsFont reads (UiNonFood/SaleItemListFont).
 */
class ReceiptItemFontBinding extends ButtonBindingBase {

	ReceiptItemFontBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDisplaySettings().getReceiptItemsFont();
	}

	@Override
	public void setValue(Object value) {
		// Casts to Font, the type FontButtonEditor hands over.
		owner.context.getSettings().getDisplaySettings().setReceiptItemsFont((Font) value);
	}
}
