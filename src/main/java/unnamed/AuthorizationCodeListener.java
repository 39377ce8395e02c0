package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Keypad events of the authorization code field (the keypad types the keys into the masked code
 * field): enter confirms like the OK button and escape closes the dialog like the Cancel button.
 * The time of the first edit is kept, so the OK button can tell how long the code entry took.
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
      // The keypad has already typed the key (newText, its label) into the code field.
      if (key != KeyboardKey2.CLEAR && newText != null && dialog.codeField.getPassword().length == newText.length()) {
         startTime = System.currentTimeMillis();
      }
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
