package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * When the bound key event arrives as KEY_RELEASED, it clicks the given details button, but only while
 * the box is in DETAILS mode.
 */
class DetailsKeyListener implements KeyScope
{
  DetailsKeyListener(TveMessageBox tveOkDialog, KeyboardButton keyboardbutton)
  {
    dialog = tveOkDialog;
    button = keyboardbutton;
  }
  
  @Override
  public boolean handleKey(Component component, int i, KeyEvent keyevent)
  {
    // The action fires on key release.
    if (KeyEvent.KEY_RELEASED == i && dialog.mode == MessageBoxStyle.DETAILS)
    {
      button.doClick();
      return true;
    }
    else
      return false;
  }
  
  final KeyboardButton button;
  final TveMessageBox dialog;
}
