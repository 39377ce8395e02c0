package unnamed;

/**
 * Port of the Bizerba register service (Application/BizerbaPort).
 */
class BizerbaPortBinding extends ButtonBindingBase {

	BizerbaPortBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDeviceSettings().getBizerbaPort());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDeviceSettings().setBizerbaPort(((Integer) value).intValue());
	}
}
