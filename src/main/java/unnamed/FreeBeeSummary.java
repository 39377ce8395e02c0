/*
 * Returns an all-zero, rule-free, unused promotion summary for a FreeBee session. The owner
 * reference is kept but no getter reads it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FreeBeeSummary implements PromoSummary {
	final FreeBeeSession owner;

	FreeBeeSummary( FreeBeeSession freeBeeReceiptProcess ) {
		owner = freeBeeReceiptProcess;
	}

	@Override
	public INumber getBase() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public CardRule[] getRules() {
		return new CardRule[ 0 ];
	}

	@Override
	public INumber getTotalValue() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public FieldAccessor getPeriod() {
		return new FieldStruct();
	}

	@Override
	public boolean isUsed() {
		return false;
	}

	@Override
	public INumber getBalance() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getDiscountValue() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getRemaining() {
		return TNumbersFactory.ZERO;
	}

}
