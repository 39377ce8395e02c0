/*
 * Holds an error's type, numeric code and text, all set only in the constructor with no setters
 * afterwards. Severity is always ReceiptPhase.UNKNOWN, whatever type or code is passed in.
 */
package unnamed;

class ReceiptItemInfo implements ErrorDetails {
    ReceiptItemInfo(final SpoofPrinter owner, final ErrorCode3 type, final int code, final String text) {
        this.owner = owner;
        this.type = type;
        this.code = code;
        // The String constructor makes a distinct copy, so a null text throws NullPointerException
        // here.
        this.text = new String(text);
        this.status = ReceiptPhase.UNKNOWN;
    }

    @Override
    public ErrorCode3 getType() {
        return type;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDetails() {
        return text;
    }

    /**
     * Returns the same text as getDetails.
     */
    @Override
    public String getMessage() {
        return text;
    }

    @Override
    public ReceiptPhase getSeverity() {
        return status;
    }

    private ErrorCode3 type;
    private int code;
    private String text;
    private ReceiptPhase status;
    final SpoofPrinter owner;
}
