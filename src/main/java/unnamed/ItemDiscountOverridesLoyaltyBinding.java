package unnamed;

/**
 * Whether a percentage item discount replaces the loyalty system's discount (Application/ItemDiscountOverridesLoyalty).
 */
class ItemDiscountOverridesLoyaltyBinding extends ButtonBindingBase {

	ItemDiscountOverridesLoyaltyBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isItemDiscountOverridesLoyalty());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setItemDiscountOverridesLoyalty(((Boolean) value).booleanValue());
	}
}
