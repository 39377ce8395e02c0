package unnamed;

/**
 * Whether the receipt tab stays open after saving when the cashier is an additional one (Application/KeepReceiptTabForAdditionalCashier).
 */
class KeepReceiptTabForAdditionalCashierBinding extends ButtonBindingBase {

	KeepReceiptTabForAdditionalCashierBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isKeepReceiptTabForAdditionalCashier());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setKeepReceiptTabForAdditionalCashier(((Boolean) value).booleanValue());
	}
}
