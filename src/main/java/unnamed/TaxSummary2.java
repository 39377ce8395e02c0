package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Amount summed for one VAT rate, with its name and code (the drivers build one per VAT letter).
 */
interface TaxSummary2 {

	String getCode();

	String getName();

	INumber getAmount();

	TaxGroup getTaxGroup();
}
