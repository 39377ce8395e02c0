package unnamed;

/**
 * Address of the server that serves the register (Application/BizerbaServerAddress).
 */
class BizerbaServerAddressBinding extends ButtonBindingBase {

	BizerbaServerAddressBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getDeviceSettings().getBizerbaServerAddress();
	}

	@Override
	public void setValue(Object value) {
		// Casts to String; the editor hands over the text as typed.
		owner.context.getSettings().getDeviceSettings().setBizerbaServerAddress((String) value);
	}
}
