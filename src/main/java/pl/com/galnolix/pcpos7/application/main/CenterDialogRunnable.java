/*
 * Runs on the event thread after the layout is built: it sizes the dialog to its contents, centres
 * it within the screen size captured in showDialog, and puts focus in the server address field.
 */
package pl.com.galnolix.pcpos7.application.main;

class CenterDialogRunnable implements Runnable {

  final ShowDialogRunnable showDialogRunnable;

  CenterDialogRunnable(ShowDialogRunnable runnable) {
    this.showDialogRunnable = runnable;
  }

  @Override
  public void run() {

    showDialogRunnable.dialog.validate();
    showDialogRunnable.dialog.pack();

    // Centring uses the packed size, so it must come after pack; e.g. a 1920-wide screen and a
    // 500-wide dialog give x = (1920 - 500) / 2 = 710.
    int x = (showDialogRunnable.screenSize.width - showDialogRunnable.dialog.getWidth()) / 2;
    int y = (showDialogRunnable.screenSize.height - showDialogRunnable.dialog.getHeight()) / 2;
    showDialogRunnable.dialog.setLocation(x, y);
    showDialogRunnable.dialog.serverAddressField.requestFocus();
  }
}
