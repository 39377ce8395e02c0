package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * When the bound key event arrives with id 402, it clicks the given details button, but only while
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
    // The value 402 is KeyEvent.KEY_RELEASED, so the action fires on key release.
    if (402 == i && dialog.mode == MessageBoxStyle.DETAILS)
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
