/*
 * Focus listener that refreshes the whole panel each time focus is gained and ignores focus loss.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class WindowFocusListener2
  implements FocusListener
{
  final GastroReceiptPanel panel;
  
  WindowFocusListener2(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void focusGained(FocusEvent e)
  {
    this.panel.refresh();
  }
  
  public void focusLost(FocusEvent e) {}
}
