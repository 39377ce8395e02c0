package unnamed;

/**
 * Binds the mini market frozen stocktaking file name prompt flag of the menu configuration as a Boolean.
 */
class InventoryFreezeFileNameBinding extends ButtonBindingBase {
	InventoryFreezeFileNameBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isAskOfInventoryFrozenFilePath());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setAskOfInventoryFrozenFilePath(((Boolean) value).booleanValue());
	}
}
