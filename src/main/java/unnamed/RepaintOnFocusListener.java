/*
 * Focus listener that repaints the component returned by the dialog manager's getComponent2, both
 * when focus is gained and when it is lost.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintOnFocusListener
  implements FocusListener
{
  final GastroReceiptPanel panel;
  
  RepaintOnFocusListener(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void focusGained(FocusEvent e)
  {
    this.panel.dialogManager.getComponent2().repaint();
  }
  
  public void focusLost(FocusEvent e)
  {
    this.panel.dialogManager.getComponent2().repaint();
  }
}
