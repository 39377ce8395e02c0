package unnamed;

/**
 * Runs on the event thread after the card mode changed: in card mode only the password field
 * (which takes the card code) is shown, otherwise the identifier and password fields; both are
 * cleared and the first visible field gets the focus.
 */
class CardModeSwitchTask implements Runnable {
    final LoginPanel dialog;

    CardModeSwitchTask(LoginPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        boolean cardMode = this.dialog.cardMode;
        this.dialog.idLabel.setVisible(!cardMode);
        this.dialog.idField.setVisible(!cardMode);
        this.dialog.idField.setText("");
        this.dialog.passwordField.setText("");
        if (cardMode) {
            this.dialog.focusComponent(this.dialog.passwordField);
        } else {
            this.dialog.focusComponent(this.dialog.idField);
        }
    }
}
