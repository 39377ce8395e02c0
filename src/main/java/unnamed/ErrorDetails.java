package unnamed;

/**
 * Type, severity, code and text describing a failed printer operation.
 */
public interface ErrorDetails {

    ErrorCode3 getType();


    ReceiptPhase getSeverity();


    int getCode();

    String getMessage();


    String getDetails();

    // The error text is also read under this name.
    default String getText() {
        return getDetails();
    }
}
