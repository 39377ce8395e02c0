package unnamed;

/**
 * Whether the function key tab's button captions stand under the icon (UiNonFood/FunctionTabCaptionUnderIcon).
 */
class FunctionTabLabelsBelowIconBinding extends ButtonBindingBase {

	FunctionTabLabelsBelowIconBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isFunctionTabCaptionUnderIcon());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setFunctionTabCaptionUnderIcon(((Boolean) value).booleanValue());
	}
}
