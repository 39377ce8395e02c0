package unnamed;

/**
 * Scroll bar width of the product list in the configuration window (UiNonFood/ConfigItemListScrollBarWidth).
 */
class ConfigItemListScrollBarWidthBinding extends ButtonBindingBase {

	ConfigItemListScrollBarWidthBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getConfigItemListScrollBarWidth());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setConfigItemListScrollBarWidth(((Integer) value).intValue());
	}
}
