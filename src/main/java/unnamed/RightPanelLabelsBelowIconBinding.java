package unnamed;

/**
 * Whether the right panel's button captions stand under the icon (UiNonFood/RightPanelCaptionUnderIcon).
 */
class RightPanelLabelsBelowIconBinding extends ButtonBindingBase {

	RightPanelLabelsBelowIconBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isRightPanelCaptionUnderIcon());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setRightPanelCaptionUnderIcon(((Boolean) value).booleanValue());
	}
}
