package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Session that collects bills through addBill and marks them paid after confirmation.
 */
public interface BillSession extends PaymentSession3 {

    boolean isPaid();

    PaymentDetail[] addNextBill(DialogView view);

    void addBill(String number, INumber amount) throws DeviceException2;

    void confirm() throws DeviceException2;
}
