package unnamed;

/**
 * Whether the cashier is told when the cash in the drawer passes the limit (Application/CashLimitNotification).
 */
class CashLimitNotificationBinding extends ButtonBindingBase {

	CashLimitNotificationBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCashLimitNotification());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCashLimitNotification(((Boolean) value).booleanValue());
	}
}
