package unnamed;

/**
 * Extra row height of the product list (UiNonFood/ItemListRowExtraHeight).
 */
class ItemListRowHeightBinding extends ButtonBindingBase {

	ItemListRowHeightBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getItemListRowExtraHeight());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setItemListRowExtraHeight(((Integer) value).intValue());
	}
}
