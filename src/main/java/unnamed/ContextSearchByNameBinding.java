package unnamed;

/**
 * Whether the product list's context search always looks by name (Application/ContextSearchByName).
 */
class ContextSearchByNameBinding extends ButtonBindingBase {

	ContextSearchByNameBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isContextSearchByName());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setContextSearchByName(((Boolean) value).booleanValue());
	}
}
