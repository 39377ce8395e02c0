/*
 * Reads and writes the ListType.ReceiptItemList text as a single String, rather than as the line
 * array. revert is left to ButtonBindingBase.
 */
package unnamed;

class ReceiptItemListSingleBinding extends ButtonBindingBase {
	ReceiptItemListSingleBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getListText(ListType.ReceiptItemList);
	}

	@Override
	public void setValue(final Object value) {
		// A non-String value throws ClassCastException.
		context.context.getSettings().getDisplaySettings().setListText(ListType.ReceiptItemList, (String) value);
	}

	final PosSettingsPage context;
}
