package unnamed;

/**
 * Layout of the sale screen's halves: true is right-handed (UiNonFood/SaleScreenRightHanded).
 */
class SaleScreenLayoutBinding extends ButtonBindingBase {

	SaleScreenLayoutBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isSaleScreenRightHanded());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setSaleScreenRightHanded(((Boolean) value).booleanValue());
	}
}
