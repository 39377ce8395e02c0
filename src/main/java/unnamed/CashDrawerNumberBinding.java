package unnamed;

/**
 * Height of the edit fields in the document window; readOnly picks the store: the store helper
 * keyed by the listener's string, or the menu config.
 */
class CashDrawerNumberBinding implements ParamAccessor {
	CashDrawerNumberBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		// in read-only mode the value comes from the store helper, otherwise from the global config
		if (context.readOnly) {
			return context.context.getSettings().getHelper().getTextFieldHeight(context.statusListener.toString());
		} else {
			return AppSettings.getMenuConfig().getTextFieldHeight();
		}
	}

	@Override
	public void setValue(final Object value) throws ApplicationException {
		// An ApplicationException is printed and passed on, so the caller does not see the change
		// as accepted.
		try {
			if (context.readOnly) {
				context.context.getSettings().getHelper().setTextFieldHeight((Integer) value);
			}
			else {
				// A null value throws NullPointerException on unboxing.
				AppSettings.getMenuConfig().setTextFieldHeight(((Integer) value).intValue());
			}
		}
		catch (ApplicationException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
