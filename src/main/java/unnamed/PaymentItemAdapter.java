/*
 * Exposes one Payment as a line in a cash document's payment group, forwarding type, name, value,
 * amount and coupons to the payment and change to the document line. It keeps no item list, so
 * getItems returns null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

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
	
	/**
	 * Goes through Payment.setAmount, so the amount is rounded to two places.
	 */
	@Override
	public void setAmount( INumber amount ) {
		payment.setAmount( amount );
	}	

	@Override
	public INumber getChange() {
		// Change is given back per currency, so it is the change of the owning document line.
		return document.getChange();
	}

	public ItemInfo[] getItems() {
		return null;
	}

	public Coupon3[] getNominals() {
		return payment.getExtras();
	}

}
