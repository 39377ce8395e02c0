package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One source receipt line as a refund offers it (ReceiptRefund.getItem): quantity, price, values,
 * product data, and whether a refund line already takes it.
 */
public interface RefundVatSummary {

    INumber getQuantity();

    INumber getPrice();

    String getName() throws EReceiptDataException;

    INumber getLineValue();

    UnitName getUnit() throws EReceiptDataException;

    INumber getAmount();

    INumber getDiscount();

    boolean isForbidden();

    NumericRule getNumericRule();

    Product2 getProduct();

    String getBarcode();

    INumber getBaseAmount();

    INumber getAlreadyRefundedQuantity();
}
