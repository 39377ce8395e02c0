/*
 * Binds the copy count of the display settings as an Integer. revert reloads the settings object
 * reached through the page.
 */
package unnamed;

class CopyCountBinding implements ParamAccessor {

	CopyCountBinding(final PosSettingsPage context) {
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getCopyCount();
	}

	@Override
	public void setValue(final Object value) {
		// The value is cast to Integer but not unboxed here, unlike the width and height bindings;
		// a non-Integer fails the cast.
		context.context.getSettings().getDisplaySettings().setCopyCount((Integer) value);
	}
	
	@Override
	public void revert() {
		context.context.getSettings().reload();
	}

	final PosSettingsPage context;
}
