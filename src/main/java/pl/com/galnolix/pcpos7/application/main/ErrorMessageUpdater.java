/*
 * Shows a registration error in red in the dialog's message area, re-enables the register button
 * that was disabled when the attempt started, and sets the cancel button's label to "Przerwij".
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Color;

class ErrorMessageUpdater implements Runnable {

  final String message;
  final DialogRegistrationCallback callback;

  ErrorMessageUpdater(DialogRegistrationCallback callback, String message) {
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run() {
    callback.dialog.messageArea.setForeground(new Color(255, 34, 34));
    callback.dialog.messageArea.setText(message);
    callback.dialog.registerButton.setEnabled(true);
    callback.dialog.cancelButton.setText("Przerwij");
  }

}
