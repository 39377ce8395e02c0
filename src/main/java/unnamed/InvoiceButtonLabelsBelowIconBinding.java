package unnamed;

/**
 * Whether the invoice window's button captions stand under the icon (UiNonFood/InvoiceWindowCaptionUnderIcon).
 */
class InvoiceButtonLabelsBelowIconBinding extends ButtonBindingBase {

	InvoiceButtonLabelsBelowIconBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getDisplaySettings().isInvoiceWindowCaptionUnderIcon());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getDisplaySettings().setInvoiceWindowCaptionUnderIcon(((Boolean) value).booleanValue());
	}
}
