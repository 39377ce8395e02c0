package unnamed;

/**
 * Idle time after which the cashier is logged out, 0 for never (Application/IdleLogoutTime).
 */
class IdleLogoutBinding extends ButtonBindingBase {

	IdleLogoutBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getIdleLogoutTime());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setIdleLogoutTime(((Integer) value).intValue());
	}
}
