/*
 * Collects the payments for one currency on a cash document and hands them to the document as a
 * summary on commit. The constructor builds one Payment per payment type, each with the currency
 * rate as it is at that moment, and keeps its own copy of the currency. Totals are summed over all
 * payments, as base values or as currency amounts, and amountPaid holds the sum given back, which
 * Payment and resetAmounts also write.
 */
package unnamed;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentForm implements SaleItemView {

	private Currency4 currency;
	
	private Payment[] payments;
	
	final CashDocumentHandler owner;
	/**
	 * Package visible because each Payment constructor resets it to zero.
	 */
	INumber amountPaid;

	PaymentForm( CashDocumentHandler aOwner, Currency4 aCurrency, PaymentForm3[] paymentForms ) {
		super();
		owner = aOwner;
		payments = new Payment[ paymentForms.length ];
		for ( int i = 0; i < paymentForms.length; i ++ )
			payments[ i ] = new Payment( this, paymentForms[ i ], aCurrency.getRate() );
		currency = aCurrency.copy( true );
	}
	
	final void resetAmounts() {
		for ( Payment payment : payments )
			payment.resetAmount();
		amountPaid = TNumbersFactory.ZERO;
	}

	/* ------------------------ SaleItemView -------------------------------- */	
	
	@Override
	public String getCurrencyCode() {
		return currency.getCode();
	}

	@Override
	public INumber getRate() {
		return currency.getRate();
	}

	@Override
	public boolean isDefault() {
		return currency.isDefault();
	}

	@Override
	public boolean isPayoutAllowed() {
		return currency.isPayoutAllowed();
	}

	@Override
	public INumber getTotal() {
		INumber result = TNumbersFactory.createNumber( 0 );
		for ( Payment payment : payments )
			result = result.add( payment.getValue() );
		return result;
	}

	@Override
	public INumber getTotalAmount() {
		INumber result = TNumbersFactory.createNumber( 0 );
		for ( Payment payment : payments )
			result = result.add( payment.getAmount() );
		return result;
	}
	
	@Override
	public INumber getChange() {
		// Converts the amount given back with the currency rate: 20.00 at rate 4.30 gives 86.00.
		return amountPaid.multiply( getRate() ).round( 2 );
	}

	@Override
	public INumber getAmountPaid() {
		return TNumbersFactory.createNumber( amountPaid );
	}

	@Override
	@SneakyThrows
	public void setAmountPaid( INumber amount ) {
		// Refused for a currency without payout; @SneakyThrows lets the checked exception leave
		// without a throws clause.
		if ( !isPayoutAllowed() )
			throw new ReceiptEditingException(
					ReceiptError.CHANGE_IN_CURRENCY_NOT_ALLOWED );
		amountPaid = amount;
	}

	@Override
	public int getPaymentCount() {
		return payments.length;
	}

	@Override
	public SaleItemState getPayment( int no ) throws PhoneException {
		// Only the upper bound is checked here; a negative number fails at the array access.
		if ( no >= payments.length )
			throw new PhoneException( 
					"Niewłaściwy numer formy płatności: " + no );
		return payments[ no ];
	}

	@Override
	@SneakyThrows
	public void commit() {
		try {
			owner.document.addComponent( new CashPaymentSummary( owner, this ) );
		} catch ( Exception e ) {
			throw new PhoneException( e.getMessage(), e );
		}
	}

	@Override
	public Currency4 getCurrency() {
		return currency;
	}

	@Override
	public String toString() {
		return "Total: " + getTotal() + "; Currency: " + currency.getCode();
	}

}
