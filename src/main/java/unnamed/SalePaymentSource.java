package unnamed;

/**
 * Reads the payment forms held by the sale's registry one record at a time for the payment form
 * list; next advances, getModel gives the current form's record.
 */
class SalePaymentSource extends ArrayRecordSource {

	SalePaymentSource(ReceiptEditor4 sale) {
		super(toRecords(sale.getLines()));
	}

	private static FieldAccessor[] toRecords(PaymentForm3[] forms) {
		FieldAccessor[] records = new FieldAccessor[forms.length];
		for (int i = 0; i < forms.length; i++) {
			records[i] = forms[i].getCurrency();
		}
		return records;
	}

}
