package unnamed;

/**
 * Writes the payment form list's changes back to the sale's registry: a deleted form is removed
 * by its id, a kept one is saved from its record.
 */
class PaymentFormContext implements PaymentFormChangeListener {

	private ReceiptEditor4 sale;

	PaymentFormContext(ReceiptEditor4 sale) {
		this.sale = sale;
	}

	public void validateItem(Value2 item) throws PaymentFormSaveException {
		try {
			sale.removeItem(item);
		} catch (ShiftException | DetailedException ex) {
			throw new PaymentFormSaveException(ex.getMessage(), ex);
		}
	}

	public void validateCurrency(FieldAccessor value) throws PaymentFormSaveException {
		try {
			sale.addItem(PaymentFormFactory.createFormFromSource(value));
		} catch (ShiftException | DataException ex) {
			throw new PaymentFormSaveException(ex.getMessage(), ex);
		}
	}

}
