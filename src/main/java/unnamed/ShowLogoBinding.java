/*
 * Binds the show-logo flag in the display settings. setValue unboxes the editor's Boolean, and
 * revert calls reload on the settings object shared through the page.
 */
package unnamed;

class ShowLogoBinding implements ParamAccessor {

	ShowLogoBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getShowLogo();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Null gives NullPointerException and a non-Boolean gives ClassCastException.
		context.context.getSettings().getDisplaySettings().setShowLogo(((Boolean) value).booleanValue());
	}

	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
