package unnamed;

/**
 * Whether the quantity window opens by itself after a product is added (Application/AutoQuantityWindow).
 */
class AutoQuantityWindowBinding extends ButtonBindingBase {

	AutoQuantityWindowBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isAutoQuantityWindow());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setAutoQuantityWindow(((Boolean) value).booleanValue());
	}
}
