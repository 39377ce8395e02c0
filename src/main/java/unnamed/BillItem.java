package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One bill line with name, code, tax group, quantity, price and discount.
 */
public interface BillItem {

    String getName();

    String getCode();

    TaxGroup getCurrency();

    INumber getQuantity();

    INumber getPrice() throws ReceiptException;

    Discount3 getItem();
}
