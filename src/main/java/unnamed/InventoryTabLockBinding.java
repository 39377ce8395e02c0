package unnamed;

/**
 * Binds the mini market stocktaking tab lock flag of the menu configuration as a Boolean.
 */
class InventoryTabLockBinding extends ButtonBindingBase {
	InventoryTabLockBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isInventoryTabBlocked());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setInventoryTabBlocked(((Boolean) value).booleanValue());
	}
}
