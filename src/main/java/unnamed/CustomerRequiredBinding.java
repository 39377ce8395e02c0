package unnamed;

/**
 * Whether a customer is required to close the receipt (Application/CustomerRequired).
 */
class CustomerRequiredBinding extends ButtonBindingBase {

	CustomerRequiredBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCustomerRequired());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCustomerRequired(((Boolean) value).booleanValue());
	}
}
