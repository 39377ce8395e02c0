package unnamed;

/**
 * Whether the cashier is logged out after a bill is frozen (Application/LogoutAfterFreeze).
 */
class LogoutAfterFreezeBinding extends ButtonBindingBase {

	LogoutAfterFreezeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isLogoutAfterFreeze());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setLogoutAfterFreeze(((Boolean) value).booleanValue());
	}
}
