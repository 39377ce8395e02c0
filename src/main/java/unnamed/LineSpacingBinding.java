/*
 * Binds the line-spacing integer of the display settings. getValue reads it, setValue unboxes and
 * stores the editor's Integer, and revert reloads the whole settings object.
 */
package unnamed;

class LineSpacingBinding implements ParamAccessor {

	LineSpacingBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getLineSpacing();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Null or a non-Integer value throws before the setter is called.
		context.context.getSettings().getDisplaySettings().setLineSpacing(((Integer) value).intValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
