package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Tax row of a bill: the tax group, the net amount and the tax amount.
 */
public interface BillTaxRow {

    TaxGroup getTaxGroup();

    INumber getNetAmount();

    INumber getTaxAmount();
}
