package unnamed;

/**
 * Whether the register's cash status is written to the database (Application/CashStatusToDatabase).
 */
class CashStatusToDatabaseBinding extends ButtonBindingBase {

	CashStatusToDatabaseBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isCashStatusToDatabase());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setCashStatusToDatabase(((Boolean) value).booleanValue());
	}
}
