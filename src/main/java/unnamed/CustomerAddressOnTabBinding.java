package unnamed;

/**
 * Whether the customer tab shows the customer's address (Application/CustomerAddressOnTab).
 */
class CustomerAddressOnTabBinding extends ButtonBindingBase {

	CustomerAddressOnTabBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCustomerAddressOnTab());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCustomerAddressOnTab(((Boolean) value).booleanValue());
	}
}
