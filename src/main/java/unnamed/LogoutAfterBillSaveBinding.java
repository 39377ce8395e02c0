package unnamed;

/**
 * Whether the cashier is logged out after a bill is saved (Application/LogoutAfterBillSave).
 */
class LogoutAfterBillSaveBinding extends ButtonBindingBase {

	LogoutAfterBillSaveBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isLogoutAfterBillSave());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setLogoutAfterBillSave(((Boolean) value).booleanValue());
	}
}
