package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Result of a points payment: the value taken, the balance left on the card, the card number and
 * the service's message.
 */
public class PpPaymentEntry {

    final INumber transactionValue;
    final INumber balance;
    final String cardNumber;
    final String info;

    public PpPaymentEntry(INumber transactionValue, INumber balance, String cardNumber, String info) {
        this.transactionValue = transactionValue;
        this.balance = balance;
        this.cardNumber = cardNumber;
        this.info = info;
    }
}
