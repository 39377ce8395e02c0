/*
 * Runnable that, when run, builds an error message box from the stored message, details and
 * exception. The box uses the owning frame's dialog font, keyboard and always-on-top setting. The
 * frame wraps it in a dialog, which is then shown and activated.
 */
package unnamed;

class ErrorDialogTask implements Runnable {
   final String message;
   final String details;
   final Exception exception;
   final BaseMainAppFrame owner;

   ErrorDialogTask(BaseMainAppFrame frame, String message, String details, Exception exception) {
      this.owner = frame;
      this.message = message;
      this.details = details;
      this.exception = exception;
   }

   @Override
   public void run() {
      TveMessageBox messageBox = new TveMessageBox(this.message, this.details, this.exception, MessageBoxStyle.CANCEL, this.owner.getDialogFont(), KeyIcons.keyStop, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK, this.owner, this.owner.getKeyboard(), this.owner.isAlwaysOnTop(), MessageBoxStyle.DETAILS);
      Listener dialog = this.owner.createDialog(messageBox, false, true);
      // The dialog is made visible before activate is called, so activation acts on a window that
      // is already showing.
      dialog.setVisible(true);
      dialog.activate();
   }
}
