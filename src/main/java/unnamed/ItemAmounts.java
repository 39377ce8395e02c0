/*
 * Amounts for one item under a PaymentForm3 tax group; only net, gross, tax and discount are
 * settable.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemAmounts {

    PaymentForm3 getTaxGroup();

    INumber getNet();

    INumber getGross();

    INumber getTax();

    INumber getDiscount();

    INumber getSurcharge();

    INumber getRefund();

    int getPrecision();

    void setNet(INumber net);

    void setGross(INumber gross);

    void setTax(INumber tax);

    void setDiscount(INumber discount);
}
