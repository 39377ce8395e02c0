package unnamed;

/**
 * Extra row height of the document list's items (UiNonFood/DocumentListRowExtraHeight).
 */
class DocumentListRowHeightBinding extends ButtonBindingBase {

	DocumentListRowHeightBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getSettings().getDisplaySettings().getDocumentListRowExtraHeight());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Integer; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setDocumentListRowExtraHeight(((Integer) value).intValue());
	}
}
