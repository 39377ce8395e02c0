package unnamed;

/**
 * Whether a refund to a receipt is paid in cash only (Application/ReceiptRefundCashOnly).
 */
class ReceiptRefundCashOnlyBinding extends ButtonBindingBase {

	ReceiptRefundCashOnlyBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isReceiptRefundCashOnly());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setReceiptRefundCashOnly(((Boolean) value).booleanValue());
	}
}
