package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Session that pays bills: addNextBill adds them while isBillAllowed, removeBill and
 * removeAllBills cancel them again.
 */
public interface BillSession extends PaymentSession3 {

    boolean isBillAllowed();

    PaymentDetail[] addNextBill(DialogView view);

    void removeBill(String number, INumber amount) throws DeviceException2;

    void removeAllBills() throws DeviceException2;
}
