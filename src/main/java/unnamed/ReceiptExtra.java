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

    // Callers read the text and the type of the field under these names too.
    default String getValue() throws ReceiptHandledException {
        return getLabel();
    }

    default String getText() {
        return getLabel();
    }

    default String getExtraText() {
        return getLabel();
    }

    default ReceiptFieldType getType() {
        return getFieldType();
    }

    default ReceiptFieldType getExtraType() {
        return getFieldType();
    }

    default ReceiptFieldType getKind() {
        return getFieldType();
    }
}
