package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Swallows every key; Enter on release saves the comment, then runs the save action.
 */
class EnterKeyListener3 implements KeyListener
{
  EnterKeyListener3(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public void keyPressed(KeyEvent e)
  {
    e.consume();
  }

  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      // The comment is saved before the document save runs.
      owner.saveComment();
      owner.saveAction.run();
    }
    e.consume();
  }

  public void keyTyped(KeyEvent e)
  {
    e.consume();
  }
}
