package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read-only summary of receipt totals and flags.
 */
public interface ReceiptSummary5 {
    Value2 getValue();

    INumber getTotal();

    void setTotal(INumber total);

    INumber getNet();

    INumber getTax();

    INumber getGross();

    INumber getDiscount();

    INumber getSurcharge();

    INumber getPayable();

    String getCurrency();

    String getLabel();

    List getItems();

    VatRate5 getVatRate();

    boolean isTaxFree();

    boolean isCancelled();

    boolean isClosed();

    boolean isPrinted();

    UnitName getUnitName();

    String getText();

    String getComment();

    INumber getQuantity();

    boolean isReturn();

    Captioned[] getCaptions();

    /**
     * A boxed Integer, so it may be null.
     */
    Integer getCount();

    String getReference();

    void setTitle(String title);

    String getLabel(int index);
}
