package unnamed;

/**
 * Whether the receipt shows the additional cashier's name (Application/AdditionalCashierNameOnReceipt).
 */
class AdditionalCashierNameBinding extends ButtonBindingBase {

	AdditionalCashierNameBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isAdditionalCashierNameOnReceipt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setAdditionalCashierNameOnReceipt(((Boolean) value).booleanValue());
	}
}
