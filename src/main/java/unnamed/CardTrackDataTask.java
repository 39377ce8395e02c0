package unnamed;

/**
 * Runs on the event thread after a card swipe; in card mode the card's second track is the
 * cashier's code: it fills the password field and triggers a login.
 */
class CardTrackDataTask implements Runnable {
    final LoginPanel dialog;
    final String track;

    CardTrackDataTask(LoginPanel dialog, String track) {
        this.dialog = dialog;
        this.track = track;
    }

    @Override
    public void run() {
        if (this.dialog.cardMode && this.track != null) {
            this.dialog.passwordField.setText(this.track);
            this.dialog.submitLogin();
        }
    }
}
