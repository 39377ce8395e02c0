package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * On key release this clicks yes, but only for a YESNO box; with other styles the key is left
 * unhandled.
 */
class YesKeyListener implements KeyScope
{
  YesKeyListener(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public boolean handleKey(Component component, int i, KeyEvent keyevent)
  {
    if (KeyEvent.KEY_RELEASED == i && dialog.style == MessageBoxStyle.YESNO)
    {
      dialog.yesButton.doClick();
      return true;
    }
    else
      return false;
  }
  
  final TveMessageBox dialog;
}
