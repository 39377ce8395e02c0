/*
 * Binds the margin integer of the display settings for an editor. revert is not overridden, so
 * ButtonBindingBase's version applies.
 */
package unnamed;

class MarginBinding extends ButtonBindingBase {
	MarginBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getMargin();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Null or a non-Integer value throws before setMargin runs.
		context.context.getSettings().getDisplaySettings().setMargin(((Integer) value).intValue());
	}

	final PosSettingsPage context;
}
