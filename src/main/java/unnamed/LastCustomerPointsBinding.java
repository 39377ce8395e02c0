package unnamed;

/**
 * Whether the last customer's points are shown (Application/LastCustomerPoints).
 */
class LastCustomerPointsBinding extends ButtonBindingBase {

	LastCustomerPointsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isLastCustomerPoints());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setLastCustomerPoints(((Boolean) value).booleanValue());
	}
}
