package unnamed;

/**
 * Whether the customer tab shows the customer's name (Application/CustomerNameOnTab).
 */
class CustomerNameOnTabBinding extends ButtonBindingBase {

	CustomerNameOnTabBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCustomerNameOnTab());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCustomerNameOnTab(((Boolean) value).booleanValue());
	}
}
