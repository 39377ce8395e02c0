/*
 * Focus listener bound to one field: when that field gains focus, the owner sets its index to it,
 * and focus loss is ignored.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ReceiptFocusListener
  implements FocusListener
{
  private FocusAwareField target = null;
  final FocusManager owner;
  
  public ReceiptFocusListener(FocusManager owner, FocusAwareField target)
  {
    this.owner = owner;
    this.target = target;
  }
  
  public void focusGained(FocusEvent e)
  {
    this.owner.setIndexTo(this.target);
  }
  
  public void focusLost(FocusEvent e) {}
}
