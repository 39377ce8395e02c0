/*
 * Holds a decimal amount with a rate, a weight and an enabled flag, starting at zero and false.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

class Amounts {
    BigDecimal amount;
    double rate;
    double weight;
    boolean enabled;

    Amounts() {
        amount = BigDecimal.ZERO;
        rate = 0;
        weight = 0;
        enabled = false;
    }
}
