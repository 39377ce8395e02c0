/*
 * Reads and writes the text stored for ListType.ItemList in the display settings as a single
 * String, rather than as the line array.
 */
package unnamed;

class ItemListSingleBinding extends ButtonBindingBase {
	ItemListSingleBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		return context.context.getSettings().getDisplaySettings().getListText(ListType.ItemList);
	}

	@Override
	public void setValue(final Object value) {
		// A non-String value throws ClassCastException.
		context.context.getSettings().getDisplaySettings().setListText(ListType.ItemList, (String) value);
	}

	final PosSettingsPage context;
}
