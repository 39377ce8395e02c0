package unnamed;

/**
 * Whether the Bizerba client service is active (Application/BizerbaClientActive).
 */
class BizerbaClientActiveBinding extends ButtonBindingBase {

	BizerbaClientActiveBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDeviceSettings().isBizerbaClientActive());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDeviceSettings().setBizerbaClientActive(((Boolean) value).booleanValue());
	}
}
