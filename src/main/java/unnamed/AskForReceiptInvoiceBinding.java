package unnamed;

/**
 * Whether the cashier is asked to issue an invoice for the receipt (Application/AskForInvoiceToReceipt).
 */
class AskForReceiptInvoiceBinding extends ButtonBindingBase {

	AskForReceiptInvoiceBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getSettings().getOptions().isAskForInvoiceToReceipt());
	}

	@Override
	public void setValue(Object value) {
		// Casts to Boolean; a null value fails when unboxed.
		owner.context.getSettings().getOptions().setAskForInvoiceToReceipt(((Boolean) value).booleanValue());
	}
}
