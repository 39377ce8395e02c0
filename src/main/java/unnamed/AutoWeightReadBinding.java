package unnamed;

/**
 * Whether the scale is read by itself for products marked for it (Application/AutoWeightRead).
 */
class AutoWeightReadBinding extends ButtonBindingBase {

	AutoWeightReadBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isAutoWeightRead());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setAutoWeightRead(((Boolean) value).booleanValue());
	}
}
