package unnamed;

import java.awt.EventQueue;
import java.util.Timer;

/**
 * Registers the phone number of a ProfitCard holder in the background while the progress dialog
 * is shown, then closes the dialog and shows the loyalty service's answer.
 */
class CardRegistrationTask implements Runnable {

    final ProfitCardPanel panel;
    final ProgressDialog progressDialog;
    final String cardCode;
    final String phoneNumber;

    CardRegistrationTask(ProfitCardPanel panel, ProgressDialog progressDialog, String cardCode, String phoneNumber) {
        this.panel = panel;
        this.progressDialog = progressDialog;
        this.cardCode = cardCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        Timer timer = new Timer(true);
        timer.schedule(new RegistrationProgressTask(this), 0L, 500L);
        String message;
        try {
            message = panel.lookupCode(cardCode, phoneNumber);
        } catch (Exception ex) {
            message = ex.getMessage();
        } finally {
            timer.cancel();
            // Closed on the event thread, so a call that ends before the dialog is shown still
            // closes it once it is.
            EventQueue.invokeLater(progressDialog::stopReport);
        }
        panel.factory.showMessage("Rejestracja karty", message);
    }
}
