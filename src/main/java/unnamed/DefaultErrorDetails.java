/*
 * ErrorDetails that holds a ReceiptHandledException but never reads it. Every text it returns is
 * empty, the code is zero, the type is OPERATION_NOT_POSSIBLE and the severity is UNKNOWN.
 */
package unnamed;

class DefaultErrorDetails implements ErrorDetails {

    final ReceiptHandledException error;

    /**
     * Creates new basic error description
     *
     * @param error an exception we want to describe
     */
    DefaultErrorDetails(ReceiptHandledException error) {
        this.error = error;
    }

    @Override
    public String getDetails() {
        // Callers that read getText also get this empty string, because ErrorDetails.getText
        // delegates here.
        return "";
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public ErrorCode3 getType() {
        return ErrorCode3.OPERATION_NOT_POSSIBLE;
    }

    @Override
    public ReceiptPhase getSeverity() {
        return ReceiptPhase.UNKNOWN;
    }

}
