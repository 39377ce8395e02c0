package unnamed;

/**
 * Payer selection backed by a receipt: the lookups of CustomerSelector, with the chosen customer
 * kept as the receipt's tax payer (getBuyer/setBuyer, cleared by recount) instead of its customer.
 * The editor hands it out as the document's payer (getCheckout, read by WzDocumentView).
 */
public class PayerSelector extends CustomerSelector {
	static PayerSelector create(final Receipt5 AReceipt, final TransactionView2 ACustomerList, final ProductCatalog4 ACustomerFinder, final FieldGroup ASearchForm) {
		return new PayerSelector(AReceipt, ACustomerList, ACustomerFinder, ASearchForm);
	}

	@Override
	public Customer2 getCustomer() {
		return receipt.getBuyer();
	}

	@Override
	public void setCustomer(final Customer2 ACustomer) {
		receipt.setBuyer(ACustomer);
	}

	@Override
	public void finish() {
		receipt.recount();
	}

	// ------------------------------------------------------------------------
	// Sekcja prywatna
	// ------------------------------------------------------------------------

	private PayerSelector(final Receipt5 AReceipt, final TransactionView2 ACustomerList, final ProductCatalog4 ACustomerFinder, final FieldGroup ASearchForm) {
		super(AReceipt, ACustomerList, ACustomerFinder, ASearchForm);
	}
}
