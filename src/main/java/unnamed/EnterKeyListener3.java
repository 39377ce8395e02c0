package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Swallows every key; Enter on release saves the comment, then moves focus to the next field.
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
      // The comment is saved before focus moves on to the next field.
      owner.saveComment();
      owner.leftListener.onOpen();
    }
    e.consume();
  }

  public void keyTyped(KeyEvent e)
  {
    e.consume();
  }
}
