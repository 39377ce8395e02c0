package unnamed;

/**
 * Whether a coupon code may contain letters (Application/AlphanumericCouponCode).
 */
class AlphanumericCouponBinding extends ButtonBindingBase {

	AlphanumericCouponBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isAlphanumericCouponCode());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setAlphanumericCouponCode(((Boolean) value).booleanValue());
	}
}
