/*
 * Immutable VAT rate as ProductCatalog loads it: id, display name, numeric rate and an exempt
 * flag, which sorting and the exempt lookup both use.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class VatRate3 {
    final Value2 vatRateId;
    final String vatRateName;
    final INumber rate;
    final boolean exempt;
    final ProductCatalog catalog;

    VatRate3(ProductCatalog aCatalog, Value2 id, String name, INumber aRate, boolean aExempt) {
        catalog = aCatalog;
        vatRateId = id;
        vatRateName = name;
        rate = aRate;
        exempt = aExempt;
    }
}
