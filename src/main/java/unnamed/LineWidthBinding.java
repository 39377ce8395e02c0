/*
 * Binds the line-width integer in the display settings. setValue unboxes the incoming Integer, and
 * revert calls reload on the settings reached through the page.
 */
package unnamed;

class LineWidthBinding implements ParamAccessor {

	LineWidthBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getLineWidth();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Unboxing fails with NullPointerException on null and with ClassCastException on a
		// non-Integer.
		context.context.getSettings().getDisplaySettings().setLineWidth(((Integer) value).intValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
