/*
 * Amount with a method and a reference text, plus a tax group read through getCurrency.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LineDiscount {

    INumber getAmount();

    String getMethod();

    String getReference();

    TaxGroup getCurrency();
}
