package unnamed;

/**
 * Whether loyalty points are counted locally (Application/LocalPoints).
 */
class LocalPointsBinding extends ButtonBindingBase {

	LocalPointsBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isLocalPoints());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setLocalPoints(((Boolean) value).booleanValue());
	}
}
