package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One configured VAT rate, copied from the rate list so that totalizer rates can be checked
 * against it.
 */
class VatRateEntry2 {

    final Value2 id;
    final String text;
    final INumber rate;
    final boolean taxFree;

    VatRateEntry2(Value2 id, String text, INumber rate, boolean taxFree) {
        this.id = id;
        this.text = text;
        this.rate = rate;
        this.taxFree = taxFree;
    }
}
