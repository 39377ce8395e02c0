/*
 * Runs on the event dispatch thread after a card read: it stores the card number as the dialog's
 * code, then confirms.
 */
package unnamed;

class CardReadTask implements Runnable {

   final String track;
   final AuthorizationDialog dialog;

   CardReadTask(AuthorizationDialog dialog, String track) {
      this.dialog = dialog;
      this.track = track;
   }

   @Override
   public void run() {
      dialog.code = new String(track);
      dialog.confirm();
   }
}
