package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Clicks the named button once the key is released. A key press therefore does not trigger it
 * twice.
 */
class PanelKeyListener
  implements KeyScope
{
  String buttonName;
  final KeyboardButtonPanel owner;
  
  PanelKeyListener(KeyboardButtonPanel owner, String buttonName)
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
    // Always returns true, even when the button is missing or the event is not a key release.
    return true;
  }
}
