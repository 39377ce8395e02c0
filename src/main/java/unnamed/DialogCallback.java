/*
 * Edit listener for a number input panel that acts only on accept and cancel: accept passes the
 * panel input's number and text on, and both close the panel's window when one is set.
 */
package unnamed;

class DialogCallback implements EditListener {

   final NumberInputPanel   owner;

   DialogCallback(final NumberInputPanel owner) {
      this.owner = owner;
   }

   @Override
   public void cellEdited(KeyboardKey2 key, boolean available, boolean mandatory, String value) {}

   @Override
   public void accept() {
      // The keyboard handler is called first and without a null check; only the callback and the
      // window are optional.
      owner.keyboardHandler.accept(owner.input.getNumber(), owner.input.getText());
      if (owner.callback != null)
         owner.callback.accept(owner.input.getNumber(), owner.input.getText());
      if (owner.window != null)
         owner.window.close();
   }

   @Override
   public void cancel() {
      if (owner.window != null)
         owner.window.close();
   }

   @Override
   public void moveLeft() {}

   @Override
   public void moveRight() {}

   @Override
   public void moveDown() {}

   @Override
   public void moveUp() {}
}
