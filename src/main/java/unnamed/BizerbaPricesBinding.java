package unnamed;

/**
 * Whether the receipt takes its prices from the Bizerba device (Application/BizerbaPricesOnReceipt).
 */
class BizerbaPricesBinding extends ButtonBindingBase {

	BizerbaPricesBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDeviceSettings().isBizerbaPricesOnReceipt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDeviceSettings().setBizerbaPricesOnReceipt(((Boolean) value).booleanValue());
	}
}
