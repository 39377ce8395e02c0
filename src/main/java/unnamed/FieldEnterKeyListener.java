/*
 * A key listener that consumes every key event. When Enter is released, it calls the editor's
 * saveComment and then onOpen on the editor's left listener.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class FieldEnterKeyListener
  implements KeyListener
{
  final ReturnToSupplierEditor editor;
  
  FieldEnterKeyListener(ReturnToSupplierEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public void keyPressed(KeyEvent event)
  {
    event.consume();
  }
  
  @Override
  public void keyReleased(KeyEvent event)
  {
    // Only the release of Enter acts. Pressed and typed events are consumed with no other effect.
    switch (event.getKeyCode())
    {
    // The editor handler runs before focus advances.
    case KeyEvent.VK_ENTER: 
      this.editor.saveComment();
      this.editor.leftListener.onOpen();
    }
    event.consume();
  }
  
  @Override
  public void keyTyped(KeyEvent event)
  {
    event.consume();
  }
}
