package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Slice of a document for one currency key, holding items.
 */
public interface SalePart {

    /**
     * Merge returns a SalePart, so use the result rather than this one.
     */
    SalePart merge(SalePart part);

    SalePart copy();

    INumber getTotal();

    Currency4 getPartKey();

    /** Header of the part: the currency it is kept for (its part key). */
    default Currency4 getHeader() {
        return getPartKey();
    }

    SaleItem5 getItem(int index);

    /**
     * Looks an item up by tax group instead of by index.
     */
    SaleItem5 findItem(PaymentForm3 paymentForm);

    int getIndex();

    INumber getQuantity();

    INumber getUnitPrice();

}
