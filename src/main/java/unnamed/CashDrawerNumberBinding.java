package unnamed;

/**
 * Cash drawer number; readOnly picks the store: station settings keyed by the listener's string,
 * or the menu config.
 */
class CashDrawerNumberBinding implements ParamAccessor {
	CashDrawerNumberBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		// in read-only mode the value comes from the station settings, otherwise from the global config
		if (context.readOnly) {
			return context.context.getSettings().getStationSettings().getCashDrawerNumber(context.statusListener.toString());
		} else {
			return AppSettings.getMenuConfig().getCashDrawerNumber();
		}
	}

	@Override
	public void setValue(final Object value) {
		// An ApplicationException is printed and swallowed, so the caller sees the change as
		// accepted.
		try {
			if (context.readOnly) {
				context.context.getSettings().getStationSettings().setCashDrawerNumber((Integer) value);
			}
			else {
				// A null value throws NullPointerException on unboxing.
				AppSettings.getMenuConfig().setCashDrawerNumber(((Integer) value).intValue());
			}
		}
		catch (ApplicationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
