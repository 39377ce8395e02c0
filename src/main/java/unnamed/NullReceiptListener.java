/*
 * PrinterMode that does nothing: both showMessage forms discard their text, and confirm always
 * answers true, so every confirmation is accepted.
 */
package unnamed;

class NullReceiptListener implements PrinterMode {

  final AbstractPrinter owner;

  NullReceiptListener(AbstractPrinter owner) {
    this.owner = owner;
  }

   @Override
  public void showMessage(String string) {
  }

   @Override
  public boolean confirm(String string) {
    return true;
  }

   @Override
  public void showMessage(String string, boolean forced) {
  }
}
