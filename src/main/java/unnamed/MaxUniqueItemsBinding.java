package unnamed;

/**
 * Most distinct products or codes on one receipt, 0 for no limit (Application/MaxUniqueItems).
 */
class MaxUniqueItemsBinding extends ButtonBindingBase {

	MaxUniqueItemsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getMaxUniqueItems());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setMaxUniqueItems(((Integer) value).intValue());
	}
}
