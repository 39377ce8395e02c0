/*
 * Binds the spacing integer of the display settings for an editor. revert is not overridden, so
 * ButtonBindingBase's version applies.
 */
package unnamed;

class SpacingBinding extends ButtonBindingBase {
	SpacingBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getSpacing();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Null or a non-Integer value throws at unboxing.
		context.context.getSettings().getDisplaySettings().setSpacing(((Integer) value).intValue());
	}

	final PosSettingsPage context;
}
