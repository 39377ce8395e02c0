package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Builds a SaleReceipt from the given arguments, filling the two remaining constructor parameters
 * with a zero amount and an empty CardRule array.
 */
public class ReceiptFactory {

	public static SaleReceipt create(Receipt5 map_, boolean isOpen_,
			INumber prepaidamount_, INumber discount_,int mode, boolean gastro_item_, boolean isnew_) {
		return new SaleReceipt(map_, isOpen_, prepaidamount_, discount_, TNumbersFactory.ZERO, new CardRule[0],
				 mode, gastro_item_, isnew_);
	}

}
