package unnamed;

/**
 * Whether the product list's columns may be resized on the receipt screen (Application/ItemListColumnResize).
 */
class ItemListColumnResizeBinding extends ButtonBindingBase {

	ItemListColumnResizeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isItemListColumnResize());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setItemListColumnResize(((Boolean) value).booleanValue());
	}
}
