package unnamed;

/**
 * Extra row height of the product list in the configuration window (UiNonFood/ConfigItemListRowExtraHeight).
 */
class ConfigItemListRowHeightBinding extends ButtonBindingBase {

	ConfigItemListRowHeightBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getConfigItemListRowExtraHeight());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setConfigItemListRowExtraHeight(((Integer) value).intValue());
	}
}
