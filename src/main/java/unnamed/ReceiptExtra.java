package unnamed;

/**
 * Extra receipt field with its type, label and required, visible and editable flags.
 */
public interface ReceiptExtra {


    ReceiptFieldType getFieldType();

    String getLabel();

    boolean isRequired();

    boolean isVisible();

    boolean isEditable();

    // Kept: the printer drivers' catches of ReceiptHandledException rest on it.
    default String getValue() throws ReceiptHandledException {
        return getLabel();
    }

    // No extra line carries print formatting; the marketing text prints as a plain line.
    default boolean isBold() {
        return false;
    }

    default boolean isInverted() {
        return false;
    }

    default boolean isCentered() {
        return false;
    }
}
