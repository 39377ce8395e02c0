package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Values a ProductInfoProvider offers for one product: price, amount (quantity) and the discount
 * rule to apply. A value that is not available is refused with a ReceiptEditingException.
 */
interface ItemSelector2 {

    NumericRule apply() throws ReceiptEditingException;

    INumber getPrice() throws ReceiptEditingException;

    INumber getUnitPrice() throws ReceiptEditingException;

    INumber getAmount() throws ReceiptEditingException;

    String getName();

    Integer getCode();
}
