package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Tax row holding amount and rate for one tax group.
 */
public interface BillTaxRow {

    TaxGroup getCurrency();

    INumber getAmount();

    INumber getRate();
}
