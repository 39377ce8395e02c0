package unnamed;

/**
 * Whether PC Loyalty discounts are counted only after the subtotal (Application/LoyaltyDiscountAfterSubtotal).
 */
class LoyaltyDiscountAfterSubtotalBinding extends ButtonBindingBase {

	LoyaltyDiscountAfterSubtotalBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isLoyaltyDiscountAfterSubtotal());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setLoyaltyDiscountAfterSubtotal(((Boolean) value).booleanValue());
	}
}
