/*
 * Connects the line-height integer in the display settings to a ParamAccessor. setValue unboxes
 * the Integer, and revert calls reload on the settings object shared through the page.
 */
package unnamed;

class LineHeightBinding implements ParamAccessor {

	LineHeightBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getLineHeight();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Null gives NullPointerException and a non-Integer gives ClassCastException.
		context.context.getSettings().getDisplaySettings().setLineHeight(((Integer) value).intValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
