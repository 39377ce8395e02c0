/*
 * One receipt line in the JSON items array, serialized by Gson from its private fields under the
 * names they have here.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TransactionItem {
    private final String name;
    private final INumber quantity;
    private final String unit;
    private final INumber unitPrice;
    private final boolean isService;
    private final INumber discount;

    TransactionItem(String name, INumber quantity, String unit, INumber unitPrice, boolean isService, VatRate5 vatRate) throws DiscountException3 {
        this.name = name;
        this.quantity = quantity;
        this.unit = unit;
        this.unitPrice = unitPrice;
        this.isService = isService;

        // discount takes the VAT rate's value, or 0 when the rate is tax-free.
        if (vatRate.isTaxFree()) {
            discount = TNumbersFactory.createNumber("0");
        } else {
            discount = vatRate.getRate();
        }

    }


}
