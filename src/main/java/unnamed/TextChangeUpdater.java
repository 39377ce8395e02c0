/*
 * Passes the input field's current number and text to the screen's key handler, then to the
 * optional handler. A re-layout happens only when that handler exists.
 */
package unnamed;

class TextChangeUpdater implements Runnable {

  final NumericEntryScreen owner;

  TextChangeUpdater(NumericEntryScreen vOwner) {
    owner = vOwner;
  }

  @Override
  public void run() {
    owner.keyHandler.onNumberAccept(owner.inputField.getNumber(), owner.inputField.getText());
    if (owner.handler != null) {
      owner.handler.onNumberAccept(owner.inputField.getNumber(), owner.inputField.getText());
      if (owner.container != null) {
        owner.container.relayout();
      }
    }
  }
}
