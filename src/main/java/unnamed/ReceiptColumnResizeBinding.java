package unnamed;

/**
 * Whether the receipt's columns may be resized (Application/ReceiptColumnResize).
 */
class ReceiptColumnResizeBinding extends ButtonBindingBase {

	ReceiptColumnResizeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isReceiptColumnResize());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setReceiptColumnResize(((Boolean) value).booleanValue());
	}
}
