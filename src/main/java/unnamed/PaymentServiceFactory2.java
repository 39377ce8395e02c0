/*
 * Static factories for the points payment service, its configuration description and its payment
 * result entries. Each call returns a new object, and createPaymentResult passes its four
 * arguments to PpPaymentEntry in the same order.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.utilities.numbers.INumber;

public class PaymentServiceFactory2 {

    static public CouponService createPaymentService() {
        return new PclPointsPaymentService();
    }

    static public IConfigurableDevice createConfigurableDevice() {
        return new PclPointsConfig();
    }

    static public PpPaymentEntry createPaymentResult(INumber transactionValue, INumber balance, String cardNumber, String info) {
        return new PpPaymentEntry(transactionValue, balance, cardNumber, info);
    }

}
