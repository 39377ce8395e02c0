package unnamed;

/**
 * Binds the mini market additional document price summary flag of the menu configuration as a Boolean.
 */
class DocumentPriceSummaryBinding extends ButtonBindingBase {
	DocumentPriceSummaryBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isShowAdditionalSummaryOnDocument());
	}

	@Override
	public void setValue(final Object value) {
		AppSettings.getMenuConfig().setShowAdditionalSummaryOnDocument(((Boolean) value).booleanValue());
	}
}
