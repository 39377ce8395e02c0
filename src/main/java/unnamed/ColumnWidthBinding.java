/*
 * Connects the column-width integer in the display settings to a ParamAccessor. setValue unboxes
 * the editor's Integer, and revert calls reload on the settings object shared through the page.
 */
package unnamed;

class ColumnWidthBinding implements ParamAccessor {

	ColumnWidthBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getColumnWidth();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Unboxing throws NullPointerException on null and ClassCastException on a non-Integer
		// value.
		context.context.getSettings().getDisplaySettings().setColumnWidth(((Integer) value).intValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
