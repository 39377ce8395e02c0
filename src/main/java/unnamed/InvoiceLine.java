package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One row of a printed invoice (InvoicePrintData.getRows): name, quantity, unit prices, values,
 * VAT rate and texts of the line.
 */
public interface InvoiceLine {

    String getItemName();

    INumber getQuantity();

    INumber getUnitPriceNet();

    INumber getValueGross();

    INumber getUnitPrice();

    INumber getValueNet();

    INumber getTotal();

    INumber getTax();

    INumber getValue();

    INumber getDiscount();

    String getTaxRateName();

    VatRate5 getTaxRate() throws ReceiptException2;

    INumber getNetValue();

    NumericRule getNumericRule();

    String getCategory();

    String getUnitName();

    String getCode();

    String getBarcode();

    String getLabelText();

    String getNote();

    String getDescription();
}
