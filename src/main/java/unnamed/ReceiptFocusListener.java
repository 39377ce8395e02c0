package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Moves the owner's current index to its field when that field gains focus.
 */
class ReceiptFocusListener
  implements FocusListener
{
  private FocusAwareField target = null;
  final FocusManager owner;
  
  public ReceiptFocusListener(FocusManager paramFieldIndexPanel, FocusAwareField paramFocusAwareField)
  {
    this.owner = paramFieldIndexPanel;
    this.target = paramFocusAwareField;
  }
  
  public void focusGained(FocusEvent paramFocusEvent)
  {
    this.owner.setIndexTo(this.target);
  }
  
  public void focusLost(FocusEvent paramFocusEvent) {}
}
