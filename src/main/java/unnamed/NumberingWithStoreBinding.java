package unnamed;

/**
 * Whether the document number format holds the shop's number (Application/NumberingWithStore).
 */
class NumberingWithStoreBinding extends ButtonBindingBase {

	NumberingWithStoreBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isNumberingWithStore());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setNumberingWithStore(((Boolean) value).booleanValue());
	}
}
