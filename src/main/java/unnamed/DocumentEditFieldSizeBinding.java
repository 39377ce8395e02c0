package unnamed;

/**
 * Binds the height of the edit fields in the mini market document window as an Integer.
 */
class DocumentEditFieldSizeBinding extends ButtonBindingBase {
	DocumentEditFieldSizeBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(AppSettings.getMenuConfig().getTextFieldHeight());
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		AppSettings.getMenuConfig().setTextFieldHeight(((Integer) value).intValue());
	}
}
