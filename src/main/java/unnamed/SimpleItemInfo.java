package unnamed;

class SimpleItemInfo implements PaymentInfo {

    final Invoice invoice;

    /**
     * Holds only the terminal date, card number and value; card type, auth code and transaction id
     * are always null and the payment is never cancelled.
     */
    SimpleItemInfo(Invoice invoice, CalendarDate date, String cardNumber, Value2 value) {
        this.invoice = invoice;
        this.date = date;
        this.cardNumber = cardNumber;
        this.value = value;
    }

    private CalendarDate date;

    @Override
    public CalendarDate getTerminal() {
        return date;
    }

    private String cardNumber;

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    private Value2 value;

    @Override
    public Value2 getCode() {
        return value;
    }
    
    @Override
    public String getCardType() {
        return null;
    }

    @Override
    public String getAuthCode() {
        return null;
    }

    @Override
    public String getTransactionId() {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
