package unnamed;

/**
 * Whether voucher values may be summed in the payment window (Application/VoucherSumming).
 */
class VoucherSummingBinding extends ButtonBindingBase {

	VoucherSummingBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isVoucherSumming());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setVoucherSumming(((Boolean) value).booleanValue());
	}
}
