package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Exposes one Payment as a SaleItemGroup. Every call except getItems goes straight to the wrapped
 * payment, so the adapter holds no state of its own.
 */
class PaymentItemAdapter implements SaleItemGroup {
	final Payment payment;
	final CashDocumentLine document;
	
	PaymentItemAdapter( CashDocumentLine document, Payment payment ) {
		super();
		this.document = document;
		this.payment = payment;
	}

	/* ----------------------------- SaleItemGroup ----------------------------------*/

	@Override
	public PaymentForm3 getPaymentType() {
		return payment.getPaymentType();
	}

	@Override
	public String getName() {
		return payment.getName();
	}

	@Override
	public INumber getValue() {
		return payment.getValue();
	}

	@Override
	public INumber getAmount() {
		return payment.getAmount();
	}
	
	@Override
	public void setAmount( INumber amount ) {
		payment.setAmount( amount );
	}	

	/**
	 * This group never carries items, so callers must handle a null result.
	 */
	@Override
	public ItemInfo3[] getItems() {
		return null;
	}

	@Override
	public Coupon3[] getExtras() {
		return payment.getExtras();
	}

}
