package unnamed;

/**
 * Whether the product search panel's button captions stand at the bottom (UiNonFood/SearchPanelCaptionAtBottom).
 */
class SearchPanelLabelsAtBottomBinding extends ButtonBindingBase {

	SearchPanelLabelsAtBottomBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isSearchPanelCaptionAtBottom());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setSearchPanelCaptionAtBottom(((Boolean) value).booleanValue());
	}
}
