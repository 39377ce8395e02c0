package unnamed;

/**
 * Binds the mini market stocktaking import merge flag of the menu configuration as a Boolean.
 */
class CollectorImportMergeBinding extends ButtonBindingBase {
	CollectorImportMergeBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isImportFromStockTakingOnDocumentGroup());
	}

	@Override
	public void setValue(final Object value) {
		AppSettings.getMenuConfig().setImportFromStockTakingOnDocumentGroup(((Boolean) value).booleanValue());
	}
}
