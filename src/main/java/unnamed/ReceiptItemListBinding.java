/*
 * Reads and writes the lines stored for ListType.ReceiptItemList in the display settings as a
 * String array. revert comes from ButtonBindingBase.
 */
package unnamed;

class ReceiptItemListBinding extends ButtonBindingBase {
	ReceiptItemListBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		// The second argument is a null String[]; the cast only picks the array-typed parameter.
		return context.context.getSettings().getDisplaySettings().getListLines(ListType.ReceiptItemList, (String[]) null);
	}

	@Override
	public void setValue(final Object value) {
		context.context.getSettings().getDisplaySettings().setListLines(ListType.ReceiptItemList, (String[]) value);
	}

	final PosSettingsPage context;
}
