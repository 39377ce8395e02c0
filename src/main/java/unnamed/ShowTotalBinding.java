/*
 * Binds the show-total flag in the display settings. setValue unboxes the incoming Boolean, and
 * revert calls reload on the settings reached through the page.
 */
package unnamed;

class ShowTotalBinding implements ParamAccessor {

	ShowTotalBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getShowTotal();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Null or a non-Boolean value throws before setShowTotal is called.
		context.context.getSettings().getDisplaySettings().setShowTotal(((Boolean) value).booleanValue());
	}
	
	@Override
	public void revert() {
		context.context.getSettings().reload();
	}
	
	final PosSettingsPage context;
}
