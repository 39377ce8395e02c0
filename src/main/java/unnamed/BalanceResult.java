package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A gift card's balance as a card service answers it: the card number, the balance, the dates the
 * card was activated and expires, and any further text of the service. A field the service did not
 * return is null.
 */
public class BalanceResult {

    private final String cardNumber;
    private final INumber balance;
    private final CalendarDate activation;
    private final CalendarDate expiry;
    private final String description;

    public BalanceResult(String cardNumber, INumber balance, CalendarDate activation, CalendarDate expiry, String description) {
        this.cardNumber = cardNumber;
        this.balance = balance;
        this.activation = activation;
        this.expiry = expiry;
        this.description = description;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public INumber getBalance() {
        return balance;
    }

    public CalendarDate getExpiry() {
        return expiry;
    }
}
