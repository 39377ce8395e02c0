/*
 * Runs on the event dispatch thread after the printer host matched a code: it stores that code in
 * the dialog and confirms.
 */
package unnamed;

class CodeInputTask implements Runnable {

   final String code;
   final AuthorizationDialog dialog;

   CodeInputTask(AuthorizationDialog dialog, String code) {
      this.dialog = dialog;
      this.code = code;
   }

   @Override
   public void run() {
      dialog.code = new String(code);
      dialog.confirm();
   }
}
