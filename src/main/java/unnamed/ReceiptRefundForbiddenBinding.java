package unnamed;

/**
 * Whether refunds to a receipt are forbidden (Application/ReceiptRefundForbidden).
 */
class ReceiptRefundForbiddenBinding extends ButtonBindingBase {

	ReceiptRefundForbiddenBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isReceiptRefundForbidden());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setReceiptRefundForbidden(((Boolean) value).booleanValue());
	}
}
