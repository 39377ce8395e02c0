package unnamed;

/**
 * Receives a fiscal driver's messages: shows a text (optionally with a flag, such as whether the
 * operation is being aborted) and asks the operator to confirm.
 */
public interface PrinterMode {
    void showMessage(String message);

    void showMessage(String message, boolean flag);

    boolean confirm(String message);

}
