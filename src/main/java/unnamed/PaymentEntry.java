/*
 * Holds the data for one PaymentInfo entry, with getters that map the interface's names to the
 * stored fields: getTerminal returns the date passed first, getCardNumber the label, and getCode
 * the value. isEnabled reports the printed flag. That flag is set by markPrinted, or by the
 * six-argument constructor when the value is null and a description is given.
 */
package unnamed;

class PaymentEntry implements PaymentInfo {

    private CalendarDate currency;
    private String label;
    private Value2 value;
    private String description = "";
    private String note = "";
    private String details = "";
    private boolean printed = false;

    PaymentEntry(CalendarDate acurrency, String alabel, Value2 avalue) {
        this.currency = acurrency;
        this.label = alabel;
        this.value = avalue;
    }

    PaymentEntry(CalendarDate acurrency, String alabel, Value2 avalue, String description, String note, String details) {
        this.currency = acurrency;
        this.label = alabel;
        this.value = avalue;
        this.description = description;
        this.note = note;
        this.details = details;
        // value and description must be non-null objects here, since both are dereferenced.
        if ((value.isNull()) && (this.description.length() > 0)) {
            printed = true;
        }
    }

    public void markPrinted() {
        this.printed = true;
    }

    @Override
    public CalendarDate getTerminal() {
        return currency;
    }

    @Override
    public String getCardNumber() {
        return label;
    }

    @Override
    public Value2 getCode() {
        return value;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public String getDetails() {
        return details;
    }

    @Override
    public boolean isEnabled() {
        return printed;
    }
}
