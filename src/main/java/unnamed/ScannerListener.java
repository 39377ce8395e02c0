/*
 * Receives the scanner view's edit events for the code field; only accept acts, running
 * processCode on the field's current text, while cell edits, cancel and arrow moves are ignored.
 */
package unnamed;

class ScannerListener
  implements EditListener
{
  ScannerListener(GiftCardPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void cellEdited(KeyboardKey2 key, boolean enterEntered, boolean arrowEntered, String value) {}
  
  @Override
  public void accept() {
    this.panel.processCode();
  }
  
  @Override
  public void cancel() {}
  
  @Override
  public void moveUp() {}
  
  @Override
  public void moveLeft() {}
  
  @Override
  public void moveRight() {}
  
  @Override
  public void moveDown() {}
  
  final GiftCardPanel panel;
}
