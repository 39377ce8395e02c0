package unnamed;

/**
 * Whether cash can be taken in the payment window (Application/CashInPaymentWindow).
 */
class CashInPaymentWindowBinding extends ButtonBindingBase {

	CashInPaymentWindowBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCashInPaymentWindow());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCashInPaymentWindow(((Boolean) value).booleanValue());
	}
}
