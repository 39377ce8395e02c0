package unnamed;

/**
 * Binds the mini market weight on documents flag of the menu configuration as a Boolean.
 */
class DocumentWeightBinding extends ButtonBindingBase {
	DocumentWeightBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isWeightSupportOnDocuments());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setWeightSupportOnDocuments(((Boolean) value).booleanValue());
	}
}
