package unnamed;

/**
 * A receipt state with a validity check.
 */
public interface Checkable extends ReceiptState {

    boolean isValid();

}
