package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints the table on both focus gain and loss so focus-dependent rendering stays current.
 */
class RepaintOnFocusListener
  implements FocusListener
{
  final GastroReceiptPanel panel;
  
  RepaintOnFocusListener(GastroReceiptPanel paramGastroReceiptPanel)
  {
    this.panel = paramGastroReceiptPanel;
  }
  
  public void focusGained(FocusEvent paramFocusEvent)
  {
    this.panel.dialogManager.getComponent2().repaint();
  }
  
  public void focusLost(FocusEvent paramFocusEvent)
  {
    this.panel.dialogManager.getComponent2().repaint();
  }
}
