/*
 * Connects the auto-print flag in the page's display settings to a ParamAccessor, so an editor can
 * read it, write it, and call reload on the settings on revert.
 */
package unnamed;

class AutoPrintBinding3 implements ParamAccessor {

	AutoPrintBinding3(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getAutoPrint();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// The value is unboxed, so null or a non-Boolean throws before the setter is called.
		context.context.getSettings().getDisplaySettings().setAutoPrint(((Boolean) value).booleanValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
