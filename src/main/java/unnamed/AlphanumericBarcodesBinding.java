package unnamed;

/**
 * Whether alphanumeric barcodes may be typed in on the receipt (Application/AlphanumericBarcodesOnReceipt).
 */
class AlphanumericBarcodesBinding extends ButtonBindingBase {

	AlphanumericBarcodesBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isAlphanumericBarcodesOnReceipt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setAlphanumericBarcodesOnReceipt(((Boolean) value).booleanValue());
	}
}
