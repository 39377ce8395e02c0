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

    /**
     * Description nr (1 to 5) of the line's product.
     */
    String getProductLabel(int nr);

    /**
     * Descriptions 1 to 5 of the line's product, picked by the printers' line description setting
     * (DESC1 to DESC5).
     */
    default String getDescription1() {
        return getProductLabel(1);
    }

    default String getDescription2() {
        return getProductLabel(2);
    }

    default String getDescription3() {
        return getProductLabel(3);
    }

    default String getDescription4() {
        return getProductLabel(4);
    }

    default String getDescription5() {
        return getProductLabel(5);
    }
}
