/*
 * Buttons a DialogView can add, with a listener, or hide.
 */
package unnamed;

public enum DialogButton {

    BTN_ACCEPT, BTN_YES, BTN_NO, BTN_CANCEL, BTN_CLOSE;

    private DialogButton() {
    }
}
