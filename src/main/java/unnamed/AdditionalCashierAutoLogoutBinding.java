package unnamed;

/**
 * Whether the additional cashier is logged out when the receipt ends (Application/AdditionalCashierAutoLogout).
 */
class AdditionalCashierAutoLogoutBinding extends ButtonBindingBase {

	AdditionalCashierAutoLogoutBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isAdditionalCashierAutoLogout());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setAdditionalCashierAutoLogout(((Boolean) value).booleanValue());
	}
}
