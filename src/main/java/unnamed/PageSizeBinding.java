/*
 * Binds the page-size integer of the display settings. getValue reads it, setValue unboxes the
 * editor's Integer, and revert reloads the settings.
 */
package unnamed;

class PageSizeBinding implements ParamAccessor {

	PageSizeBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getPageSize();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Null or a non-Integer value throws before setPageSize is called.
		context.context.getSettings().getDisplaySettings().setPageSize(((Integer) value).intValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
