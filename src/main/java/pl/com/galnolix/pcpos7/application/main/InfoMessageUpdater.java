/*
 * Shows a progress message in blue in the dialog's message area on the event thread; unlike the
 * error and success updaters it leaves both buttons and the registered flag as they are.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Color;

class InfoMessageUpdater implements Runnable {

  final String message;
  final DialogRegistrationCallback callback;

  InfoMessageUpdater(DialogRegistrationCallback callback, String message) {
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run() {
    callback.dialog.messageArea.setForeground(new Color(0, 118, 163));
    callback.dialog.messageArea.setText(message);
  }

}
