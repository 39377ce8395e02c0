package unnamed;

/**
 * Whether receipt items of zero value are allowed (Application/ZeroReceiptItems).
 */
class ZeroReceiptItemsBinding extends ButtonBindingBase {

	ZeroReceiptItemsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isZeroReceiptItems());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setZeroReceiptItems(((Boolean) value).booleanValue());
	}
}
