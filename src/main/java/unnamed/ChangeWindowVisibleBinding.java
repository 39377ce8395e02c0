package unnamed;

/**
 * Whether the change window stays open after the receipt ends (Application/ChangeWindowVisible).
 */
class ChangeWindowVisibleBinding extends ButtonBindingBase {

	ChangeWindowVisibleBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isChangeWindowVisible());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setChangeWindowVisible(((Boolean) value).booleanValue());
	}
}
