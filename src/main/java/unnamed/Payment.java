/*
 * Holds the amount entered for one payment type in a currency and converts it with the exchange
 * rate fixed at creation. Amounts are kept rounded to two places; reset and remove zero the amount
 * while the payment type and name stay.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Payment implements SaleItemState {

	private String name;
	private PaymentForm3 paymentType;
	private INumber amount;

	private INumber exchangeRate;
	
	private Coupon3[] extras;
	
	final PaymentForm form;
	
	Payment( PaymentForm aForm, PaymentForm3 aPaymentType, INumber anExchangeRate ) {
		form = aForm;
		name = "";
		// The stored type is the result of setHidden(true), and getPaymentType applies the same
		// call again.
		paymentType = aPaymentType.setHidden( true );
		amount = TNumbersFactory.createNumber( 0 );
		exchangeRate = anExchangeRate;
		// Each new Payment sets the owning form's amountPaid back to zero.
		form.amountPaid = TNumbersFactory.createNumber( 0 );
	}
	
	final void resetAmount() {
		amount = TNumbersFactory.ZERO;
	}	

	/* ---------------------------- SaleItemState ----------------------------------*/

	@Override
	public PaymentForm3 getPaymentType() {
		return paymentType.setHidden( true );
	}

	@Override
	public INumber getValue() {
		// Converts to the base value: amount 12.50 at rate 4.30 gives 53.75.
		return amount.multiply( exchangeRate ).round( 2 );
	}

	@Override
	public INumber getAmount() {
		return TNumbersFactory.createNumber( amount );
	}

	@Override
	public INumber getCurrencyAmount() {
		return getAmount();
	}

	@Override
	public void setAmount( INumber amount ) {
		this.amount = amount.round( 2 );
	}

	public Coupon3[] getExtras() {
		return extras;
	}

	@Override
	public void setNominals( Coupon3[] anExtras ) {
		this.extras = anExtras;
	}
	
	public void reset() {
		resetAmount();
	}
	
	public void clear() {
	}	

	/**
	 * A cash document payment holds only its amount, which PaymentForm.commit reads when the
	 * document takes the payments; nothing else is confirmed per payment.
	 */
	@Override
	public void apply() {
	}

	@Override
	public void remove() {
		resetAmount();
	}

	@Override
	public String toString() {
		return "Payment: " + paymentType.getName() + "; Value: " + getValue();
	}

	@Override
	public String getName() {
		return new String( name );
	}

	public void setName( String name ) {
		// The name is copied in and out, so callers never share the stored String object.
		this.name = new String( name );
	}

	public void addItem( ItemInfo itemInfo ) {
	}

	public boolean accepts( ItemInfo itemInfo ) {
		return true;
	}	

}
