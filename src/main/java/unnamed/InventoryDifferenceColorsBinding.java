package unnamed;

/**
 * Binds the mini market stocktaking difference colouring flag of the menu configuration as a Boolean.
 */
class InventoryDifferenceColorsBinding extends ButtonBindingBase {
	InventoryDifferenceColorsBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isInventoryCellDifferenceColoring());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setInventoryCellDifferenceColoring(((Boolean) value).booleanValue());
	}
}
