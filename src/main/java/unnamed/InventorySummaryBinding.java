package unnamed;

/**
 * Binds the mini market stocktaking window summary flag of the menu configuration as a Boolean.
 */
class InventorySummaryBinding extends ButtonBindingBase {
	InventorySummaryBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isShowTotalAdditionInInventory());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setShowTotalAdditionInInventory(((Boolean) value).booleanValue());
	}
}
