package unnamed;

/**
 * Whether the cashier is logged out after bills are cancelled (Application/LogoutAfterBillCancel).
 */
class LogoutAfterBillCancelBinding extends ButtonBindingBase {

	LogoutAfterBillCancelBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isLogoutAfterBillCancel());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setLogoutAfterBillCancel(((Boolean) value).booleanValue());
	}
}
