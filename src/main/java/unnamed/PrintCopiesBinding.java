/*
 * Binds the print-copies integer of the display settings for an editor. revert is inherited from
 * ButtonBindingBase, which is constructed with the same page.
 */
package unnamed;

class PrintCopiesBinding extends ButtonBindingBase {
	PrintCopiesBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getPrintCopies();
	}

	@Override
	public void setValue(final Object value) throws CommandException {
		// Unboxing throws on null or on a non-Integer value.
		context.context.getSettings().getDisplaySettings().setPrintCopies(((Integer) value).intValue());
	}

	final PosSettingsPage context;
}
