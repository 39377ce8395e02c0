package unnamed;

import java.util.logging.Level;

/**
 * Runs on the event thread after a scan; in card mode the scanned code fills the password field
 * and triggers a login.
 */
class BarcodeNotifyTask3 implements Runnable {
    final String barcode;
    final LoginPanel dialog;

    BarcodeNotifyTask3(LoginPanel dialog, String barcode) {
        this.dialog = dialog;
        this.barcode = barcode;
    }

    @Override
    public void run() {
        if (this.dialog.cardMode) {
            this.dialog.passwordField.setText(this.barcode);
            this.dialog.submitLogin();
        }

        // in card mode the scanned code is a credential and is not written to the log
        this.dialog.dialogs.getLogger().log(Level.FINE, "TVEReceipt.notifyBarcode(): " + (this.dialog.cardMode ? "***" : this.barcode));
        // Clears the busy flag set in matches(), so it must run even when no login happens.
        this.dialog.busyIndicator.setEnabled(false);
    }
}
