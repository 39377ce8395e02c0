/*
 * Binds the row count of the display settings as an Integer. revert calls reload on the settings
 * object shared through the page.
 */
package unnamed;

class RowCountBinding implements ParamAccessor {

	RowCountBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getRowCount();
	}

	@Override
	public void setValue(final Object value) {
		// The value is cast to Integer and passed without explicit unboxing; a non-Integer fails
		// the cast.
		context.context.getSettings().getDisplaySettings().setRowCount((Integer) value);
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}
	
	final PosSettingsPage context;
}
