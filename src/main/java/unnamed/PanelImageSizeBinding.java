package unnamed;

/**
 * Largest image size for panels, in KB (UiNonFood/PanelImageMaxSize).
 */
class PanelImageSizeBinding extends ButtonBindingBase {

	PanelImageSizeBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getPanelImageMaxSize());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setPanelImageMaxSize(((Integer) value).intValue());
	}
}
