/*
 * Pairs a payment form with an INumber amount, plus an upper limit on that amount.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PaymentFormValue {
    PaymentForm3 getPaymentForm();

    void setAmount(INumber amount);

    INumber getAmount();

    INumber getMaxAmount();
}
