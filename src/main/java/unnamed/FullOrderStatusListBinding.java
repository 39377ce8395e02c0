package unnamed;

/**
 * Whether customer orders offer the full list of statuses (Application/FullOrderStatusList).
 */
class FullOrderStatusListBinding extends ButtonBindingBase {

	FullOrderStatusListBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isFullOrderStatusList());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setFullOrderStatusList(((Boolean) value).booleanValue());
	}
}
