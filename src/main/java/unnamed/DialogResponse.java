package unnamed;

/**
 * Result of a dialog together with any text typed in.
 */
public interface DialogResponse {

    /**
     * @return Tekst wprowadzony w dialogu.
     */
    String getText();

    DialogResult6 getResult();
}
