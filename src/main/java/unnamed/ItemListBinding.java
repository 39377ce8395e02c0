/*
 * Reads and writes the lines stored for ListType.ItemList in the display settings as a String
 * array.
 */
package unnamed;

class ItemListBinding extends ButtonBindingBase {
	ItemListBinding(final PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object getValue() {
		// A null String[] is passed as getListLines' second argument; the cast only selects the
		// array-typed parameter.
		return context.context.getSettings().getDisplaySettings().getListLines(ListType.ItemList, (String[]) null);
	}

	@Override
	public void setValue(final Object value) {
		context.context.getSettings().getDisplaySettings().setListLines(ListType.ItemList, (String[]) value);
	}

	final PosSettingsPage context;
}
