package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Clicks the named Billbird button when the key is released.
 */
class BillbirdKeyListener
  implements KeyScope
{
  String buttonName;
  final BillbirdActionPanel owner;
  
  BillbirdKeyListener(BillbirdActionPanel owner, String buttonName)
  {
    this.owner = owner;
    this.buttonName = buttonName;
  }
  
  public boolean handleKey(Component comp, int key, KeyEvent event)
  {
    JButton btn = this.owner.findButton(this.buttonName);
    if ((btn != null) && (key == KeyEvent.KEY_RELEASED)) {
      btn.doClick();
    }
    // Always returns true, whether or not a button with that name exists.
    return true;
  }
}
