/*
 * Key listener for the comment field that consumes key events. Releasing Enter on an unlocked
 * document saves the comment and then calls onOpen on the editor's left listener.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class OrderKeyListener implements KeyListener {
  final ExternalDeliveryEditor2 owner;

  OrderKeyListener(ExternalDeliveryEditor2 owner) {
    this.owner = owner;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    e.consume();
  }

  @Override
  public void keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // A locked document keeps its comment unsaved, and focus stays in the field.
      if (owner.getDocument().isLocked()) {
        return;
      }
      owner.saveComment();
      owner.leftListener.onOpen();
    }
    e.consume();
  }

  @Override
  public void keyTyped(KeyEvent e) {
    e.consume();
  }
}
