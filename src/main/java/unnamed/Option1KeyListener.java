package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * On key release this clicks the extra option button; it is bound only after that button has been
 * created.
 */
class Option1KeyListener implements KeyScope
{
  Option1KeyListener(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public boolean handleKey(Component component, int i, KeyEvent keyevent)
  {
    if (KeyEvent.KEY_RELEASED == i)
    {
      dialog.option1Button.doClick();
      return true;
    }
    else
      return false;
  }
  
  final TveMessageBox dialog;
}
