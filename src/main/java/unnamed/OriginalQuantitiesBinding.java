package unnamed;

/**
 * Binds the mini market original quantities on delivery acceptance flag of the menu configuration as a Boolean.
 */
class OriginalQuantitiesBinding extends ButtonBindingBase {
	OriginalQuantitiesBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isOrginalQuantityInCorrection());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setOrginalQuantityInCorrection(((Boolean) value).booleanValue());
	}
}
