package unnamed;

/**
 * Whether the tab captions stand under the icon (UiNonFood/TabCaptionUnderIcon).
 */
class TabLabelsBelowIconBinding extends ButtonBindingBase {

	TabLabelsBelowIconBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isTabCaptionUnderIcon());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setTabCaptionUnderIcon(((Boolean) value).booleanValue());
	}
}
