package unnamed;

/**
 * How a new product gets its barcode: 0 typed in, 1 internal EAN-13, 2 from the product index (Application/BarcodeCreationMode).
 */
class BarcodeCreationBinding extends ButtonBindingBase {

	BarcodeCreationBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getBarcodeCreationMode());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setBarcodeCreationMode(((Integer) value).intValue());
	}
}
