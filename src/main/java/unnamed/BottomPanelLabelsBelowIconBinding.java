package unnamed;

/**
 * Whether the bottom panel's button captions stand under the icon (UiNonFood/BottomPanelCaptionUnderIcon).
 */
class BottomPanelLabelsBelowIconBinding extends ButtonBindingBase {

	BottomPanelLabelsBelowIconBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isBottomPanelCaptionUnderIcon());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setBottomPanelCaptionUnderIcon(((Boolean) value).booleanValue());
	}
}
