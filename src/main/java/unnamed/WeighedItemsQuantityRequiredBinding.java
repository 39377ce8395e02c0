package unnamed;

/**
 * Whether weighed products cannot be sold without a quantity (Application/WeighedItemsQuantityRequired).
 */
class WeighedItemsQuantityRequiredBinding extends ButtonBindingBase {

	WeighedItemsQuantityRequiredBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isWeighedItemsQuantityRequired());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setWeighedItemsQuantityRequired(((Boolean) value).booleanValue());
	}
}
