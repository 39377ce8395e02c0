/*
 * Reads and writes the lines stored for ListType.ReceiptPositions in the display settings as a
 * String array. ButtonBindingBase supplies revert.
 */
package unnamed;

class ReceiptPositionsBinding extends ButtonBindingBase {
	ReceiptPositionsBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		// A null String[] is passed as the second argument, typed so that the array overload is
		// selected.
		return context.context.getSettings().getDisplaySettings().getListLines(ListType.ReceiptPositions, (String[]) null);
	}

	@Override
	public void setValue(final Object value) {
		context.context.getSettings().getDisplaySettings().setListLines(ListType.ReceiptPositions, (String[]) value);
	}

	final PosSettingsPage context;
}
