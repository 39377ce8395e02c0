/*
 * Presents the state of an AsyncLoyaltyRequest as a PromoSummary, reading its result, error and
 * discounts fields on each call rather than copying them. Only the base, the total value and the
 * rules depend on that state; every other member returns a fixed zero, false or a new FieldStruct.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AsyncLoyaltyResponse implements PromoSummary {

	/**
	 * Obiekt nadrzędny
	 */
	final AsyncLoyaltyRequest owner;

	AsyncLoyaltyResponse( AsyncLoyaltyRequest owner ) {
		this.owner = owner;
	}

	@Override
	public INumber getBase() {
		if ( ( owner.result != null ) && ( owner.result.hasBalance() ) )
			return TNumbersFactory.createNumber( owner.result.getBalance().longValue() );
		else
			return TNumbersFactory.ZERO;
	}

	@Override
	public CardRule[] getRules() {
		if ( owner.result != null ) {
			if ( owner.result.hasText() ) {
				// The rule list is built once from the response text and cached on the request, so
				// later calls return the same entries.
				if ( owner.discounts == null ) {
					owner.discounts = new ReceiptState4( owner.owner,
						owner.result.getText(), owner.owner.messages );
				}
				return owner.discounts.getEntries();
			} else {
				return new CardRule[0];
			}
		} else {
			// With no result, a single 'D' line is returned, which ReceiptPrintLine reports as
			// exclusive. It carries the error message or, if no error was recorded, the
			// transaction's deferred message.
			String test[] = null;
			if ( owner.error != null ) {
				test = new String[]{owner.error.getMessage()};
			} else {
				test = new String[]{owner.owner.deferredMessage};
			}

			ReceiptPrintLine rule = new ReceiptPrintLine( owner.owner, test,
					'D' );
			return new CardRule[]{rule};
		}
	}

	@Override
	public INumber getTotalValue() {
		if ( ( owner.result != null ) && ( owner.result.hasPoints() ) ) {
			return TNumbersFactory.createNumber( owner.result.getPoints().longValue() );
		} else {
			return TNumbersFactory.ZERO;
		}
	}

	@Override
	public INumber getDiscountValue() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isUsed() {
		return false;
	}

	@Override
	public INumber getRemaining() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getBalance() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public FieldAccessor getPeriod() {
		return new FieldStruct();
	}

}
