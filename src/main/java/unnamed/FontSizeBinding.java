/*
 * Binds the font-size integer in the display settings. setValue unboxes the incoming Integer, and
 * revert calls reload on the settings object shared through the page.
 */
package unnamed;

class FontSizeBinding implements ParamAccessor {

	FontSizeBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getFontSize();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Null throws NullPointerException and a non-Integer throws ClassCastException before the
		// setter is called.
		context.context.getSettings().getDisplaySettings().setFontSize(((Integer) value).intValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
