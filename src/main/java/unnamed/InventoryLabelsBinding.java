package unnamed;

/**
 * Binds the mini market label printing from documents flag of the menu configuration as a Boolean.
 */
class InventoryLabelsBinding extends ButtonBindingBase {
	InventoryLabelsBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isLabelPrintingOnDocuments());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setLabelPrintingOnDocuments(((Boolean) value).booleanValue());
	}
}
