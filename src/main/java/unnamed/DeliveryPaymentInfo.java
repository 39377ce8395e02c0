package unnamed;

/**
 * Payment of a customer order as stored in its type 92 description: a semicolon-separated text
 * laid out as PaymentFormParser reads it (field 0 the payment type, field 3 the payment form id,
 * field 12 the card number). toText gives the stored text back unchanged.
 */
public class DeliveryPaymentInfo implements PaymentInfo {
    private final String text;
    private final String[] parts;

    public DeliveryPaymentInfo(String text) {
        this.text = text == null ? "" : text;
        this.parts = this.text.split(";");
    }

    public String toText() {
        return text;
    }

    /** True when the text holds a payment form id. */
    public boolean isSet() {
        if (parts.length < 4) {
            return false;
        }
        try {
            Integer.parseInt(parts[3].trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The payment form id (field 3); call only when isSet. */
    public int getPaymentFormId() {
        return Integer.parseInt(parts[3].trim());
    }

    @Override
    public CalendarDate getTerminal() {
        return null;
    }

    @Override
    public String getCardNumber() {
        return parts.length > 12 ? parts[12] : "";
    }

    @Override
    public Value2 getCode() {
        return isSet() ? UdrIdFactoryProvider.create().intId(getPaymentFormId()) : null;
    }

    @Override
    public String getDescription() {
        return text;
    }

    @Override
    public String getDetails() {
        return text;
    }

    @Override
    public String getNote() {
        return "";
    }

    @Override
    public boolean isEnabled() {
        return isSet();
    }
}
