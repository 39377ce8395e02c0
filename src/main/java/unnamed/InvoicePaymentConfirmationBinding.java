package unnamed;

/**
 * Whether the cashier is asked to print a payment confirmation for a VAT invoice (Application/InvoicePaymentConfirmation).
 */
class InvoicePaymentConfirmationBinding extends ButtonBindingBase {

	InvoicePaymentConfirmationBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isInvoicePaymentConfirmation());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setInvoicePaymentConfirmation(((Boolean) value).booleanValue());
	}
}
