/*
 * A card payment session as seen by the terminal: the card and its holder, the amount, status,
 * type and flags, the receipt texts, and the ids of its sale and document.
 */
package unnamed;

import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;

public interface CardSession extends TerminalOperations {
    boolean isActive();
    String getCardNumber();
    String getCardHolder();
    String getExpiry();
    INumber getAmount();
    int getStatus();
    int getType();
    Set getFlags();
    String getReceipt();
    String getAuthCode();
    String getMerchant();
    Value2 getSaleId();
    Value2 getDocumentId();
    boolean isPaid();
}
