package unnamed;

/**
 * Binds the mini market repeated document item flag of the menu configuration as a Boolean.
 */
class DuplicateDocumentItemsBinding extends ButtonBindingBase {
	DuplicateDocumentItemsBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(AppSettings.getMenuConfig().isRepeatProductOnOrdersDocument());
	}

	@Override
	public void setValue(final Object value) {
		AppSettings.getMenuConfig().setRepeatProductOnOrdersDocument(((Boolean) value).booleanValue());
	}
}
