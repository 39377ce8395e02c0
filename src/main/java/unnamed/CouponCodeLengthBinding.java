package unnamed;

/**
 * Required coupon code length, 0 for none (Application/CouponCodeLength).
 */
class CouponCodeLengthBinding extends ButtonBindingBase {

	CouponCodeLengthBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getCouponCodeLength());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCouponCodeLength(((Integer) value).intValue());
	}
}
