package unnamed;

/**
 * Default focus of the sale window: 0 none, 1 product list, 2 receipt items (Application/DefaultSaleFocus).
 */
class DefaultSaleFocusBinding extends ButtonBindingBase {

	DefaultSaleFocusBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getOptions().getDefaultSaleFocus());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setDefaultSaleFocus(((Integer) value).intValue());
	}
}
