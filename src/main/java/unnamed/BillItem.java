package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One bill line with name, unit name, tax group, quantity, price and discount.
 */
public interface BillItem {

    String getName();

    String getUnitName();

    TaxGroup getTaxGroup();

    INumber getQuantity();

    INumber getPrice();

    Discount3 getDiscount();
}
