/*
 * A key listener that consumes every key event. When Enter is released, it calls the editor's
 * isLotTypeDocument and then onOpen on the editor's left listener.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyListener9
  implements KeyListener
{
  final ReturnToSupplierEditor editor;
  
  EnterKeyListener9(ReturnToSupplierEditor editor)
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
    // Enter is the only case, so no break is needed, and every key is consumed after the switch.
    switch (event.getKeyCode())
    {
    // The editor handles Enter before focus moves on.
    case KeyEvent.VK_ENTER: 
      this.editor.isLotTypeDocument();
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
