package unnamed;

/**
 * A receipt state with a validity check.
 */
public interface Checkable extends ReceiptState {

    boolean isValid();

    /**
     * False when the document is read-only (DeliveryDocumentEditor.canEdit).
     */
    boolean canEdit();

}
