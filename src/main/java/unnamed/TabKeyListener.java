/*
 * Key listener that ShopInfoEditorPanel attaches to its name text area; pressing Tab there sends
 * focus to the street field.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TabKeyListener
  implements KeyListener
{
  final ShopInfoEditorPanel owner;

  TabKeyListener(ShopInfoEditorPanel ShopInfoEditorPanel1)
  {
    this.owner = ShopInfoEditorPanel1;
  }

  @Override
  public void keyPressed(KeyEvent keyEvent)
  {
    // Consuming the event keeps the tab out of the text.
    if (KeyEvent.VK_TAB == keyEvent.getKeyCode()) {
      keyEvent.consume();
      // The street field follows the name area in the editor's grid.
      this.owner.streetField.requestFocus();
    }
  }

  @Override
  public void keyReleased(KeyEvent keyEvent)
  {
  }

  @Override
  public void keyTyped(KeyEvent keyEvent)
  {
  }
}
