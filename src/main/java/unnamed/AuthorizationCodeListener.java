package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Keypad events of the authorization code field: edits are shown in the (masked) code field,
 * enter confirms like the OK button and escape closes the dialog like the Cancel button. The time
 * of the first edit is kept, so the OK button can tell how long the code entry took.
 */
class AuthorizationCodeListener implements EditListener {

   final AuthorizationDialog dialog;
   private long startTime;

   AuthorizationCodeListener(AuthorizationDialog dialog) {
      this.dialog = dialog;
      this.startTime = System.currentTimeMillis();
   }

   /**
    * Time of the first edit since the field was last empty; the creation time before any edit.
    */
   long getStartTime() {
      return startTime;
   }

   @Override
   public void cellEdited(KeyboardKey2 key, boolean isUpdated, boolean isOptional, String newText) {
      if (dialog.codeField.getPassword().length == 0 && newText != null && newText.length() > 0) {
         startTime = System.currentTimeMillis();
      }
      dialog.codeField.setText(newText);
   }

   @Override
   public void accept() {
      dialog.code = new String(dialog.codeField.getPassword());
      dialog.enteredNumber = TNumbersFactory.createNumber(System.currentTimeMillis() - startTime);
      dialog.confirm();
   }

   @Override
   public void cancel() {
      dialog.setModal(false);
   }

   @Override
   public void moveUp() {
   }

   @Override
   public void moveLeft() {
   }

   @Override
   public void moveRight() {
   }

   @Override
   public void moveDown() {
   }
}
