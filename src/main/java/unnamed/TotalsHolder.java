/*
 * A mutable set of payment amounts and an item count. Every amount starts at zero, so callers can
 * add to it without a null check.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class TotalsHolder {
	INumber	cashAmount;
	INumber	cardAmount;
	INumber	voucherAmount;
	INumber	changeAmount;
	INumber	cashbackAmount;
	INumber	tipAmount;
	INumber	roundingAmount;
	int		itemCount;

	TotalsHolder(){

		cashAmount = TNumbersFactory.ZERO;
		cardAmount = TNumbersFactory.ZERO;
		voucherAmount = TNumbersFactory.ZERO;
		changeAmount = TNumbersFactory.ZERO;
		cashbackAmount = TNumbersFactory.ZERO;
		tipAmount = TNumbersFactory.ZERO;
		roundingAmount = TNumbersFactory.ZERO;
		itemCount = 0;
	}
}
