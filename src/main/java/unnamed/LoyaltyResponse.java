/*
 * Holds the result of a loyalty call: point balance, points for the transaction, customer messages
 * and text to print. ReceiptDataMapper.buildLoyaltyData reads these values, and any of them may be
 * null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class LoyaltyResponse {

    private INumber balance;
    private INumber transactionPoints;
    private String[] customerMessages;
    private String[] printText;

    public INumber getBalance() {
        return balance;
    }
    public void setBalance(INumber number) {
        balance = number;
    }

    public INumber getTransactionPoints() {
        return transactionPoints;
    }
    public void setTransactionPoints(INumber number) {
        transactionPoints = number;
    }

    public String[] getCustomerMessages() {
        return customerMessages;
    }
    /**
     * The array is stored as given, so changes the caller makes to it later show through the
     * getter.
     */
    public void setCustomerMessages(String[] messages) {
        customerMessages = messages;
    }

    public String[] getPrintText() {
        return printText;
    }
    public void setPrintText(String[] text) {
        printText = text;
    }
}
