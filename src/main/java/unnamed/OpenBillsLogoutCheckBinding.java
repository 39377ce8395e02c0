package unnamed;

/**
 * Whether open bills on the tabs are checked before logging out (Application/OpenBillsLogoutCheck).
 */
class OpenBillsLogoutCheckBinding extends ButtonBindingBase {

	OpenBillsLogoutCheckBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isOpenBillsLogoutCheck());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setOpenBillsLogoutCheck(((Boolean) value).booleanValue());
	}
}
