/*
 * Shows the success message in green, disables the register button, relabels cancel to "Dalej" so
 * it now closes the finished dialog, and sets the flag read by isRegistered.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Color;

class SuccessMessageUpdater implements Runnable {

  final String message;
  final DialogRegistrationCallback callback;

  SuccessMessageUpdater(DialogRegistrationCallback callback, String message) {
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run() {
    callback.dialog.messageArea.setForeground(new Color(17, 170, 17));
    callback.dialog.messageArea.setText(message);
    callback.dialog.registerButton.setEnabled(false);
    callback.dialog.cancelButton.setText("Dalej");
    callback.dialog.registered = true;
  }

}
