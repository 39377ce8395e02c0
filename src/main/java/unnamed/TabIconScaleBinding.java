package unnamed;

/**
 * Scale of the tab icons in percent, 0 for none (UiNonFood/TabIconScale).
 */
class TabIconScaleBinding extends ButtonBindingBase {

	TabIconScaleBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getTabIconScale());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setTabIconScale(((Integer) value).intValue());
	}
}
