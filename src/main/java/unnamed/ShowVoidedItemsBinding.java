package unnamed;

/**
 * Whether voided items stay visible on the receipt (Application/ShowVoidedItems).
 */
class ShowVoidedItemsBinding extends ButtonBindingBase {

	ShowVoidedItemsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isShowVoidedItems());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setShowVoidedItems(((Boolean) value).booleanValue());
	}
}
