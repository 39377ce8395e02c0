package unnamed;

/**
 * Scroll bar width in the Mini Market document window (UiNonFood/DocumentScrollBarWidth).
 */
class DocumentScrollBarWidthBinding extends ButtonBindingBase {

	DocumentScrollBarWidthBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getDocumentScrollBarWidth());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setDocumentScrollBarWidth(((Integer) value).intValue());
	}
}
