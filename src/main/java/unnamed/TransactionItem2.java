package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A product as a transaction (inventory scan) sees it: its name, price, VAT rate and unit, and
 * whether it is cancelled.
 */
public interface TransactionItem2 {

	String getCode();

	INumber getAmount();

	VatRate5 getRate();

	UnitName getMode();

	boolean isCancelled();
}
