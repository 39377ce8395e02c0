package unnamed;

class SimpleItemInfo implements PaymentInfo {

    final Invoice invoice;

    /**
     * Holds only the terminal date, card number and value; description, details and note are
     * always null and isEnabled is always false.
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
    public String getDescription() {
        return null;
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
