package unnamed;

/**
 * Whether coupon codes are checked with PCL Offline (Application/CouponVerification).
 */
class CouponVerificationBinding extends ButtonBindingBase {

	CouponVerificationBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCouponVerification());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCouponVerification(((Boolean) value).booleanValue());
	}
}
