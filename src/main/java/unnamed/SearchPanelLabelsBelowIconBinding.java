package unnamed;

/**
 * Whether the product search panel's button captions stand under the icon (UiNonFood/SearchPanelCaptionUnderIcon).
 */
class SearchPanelLabelsBelowIconBinding extends ButtonBindingBase {

	SearchPanelLabelsBelowIconBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isSearchPanelCaptionUnderIcon());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setSearchPanelCaptionUnderIcon(((Boolean) value).booleanValue());
	}
}
