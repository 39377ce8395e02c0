package unnamed;

/**
 * Whether the receipt shows a discount as a negative amount (Application/NegativeDiscountOnReceipt).
 */
class NegativeDiscountBinding extends ButtonBindingBase {

	NegativeDiscountBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isNegativeDiscountOnReceipt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setNegativeDiscountOnReceipt(((Boolean) value).booleanValue());
	}
}
