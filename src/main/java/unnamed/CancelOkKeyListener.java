package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Does the same as OkCancelKeyListener; it is the listener bound to the ok button's copy of the no
 * key.
 */
class CancelOkKeyListener implements KeyScope
{
  CancelOkKeyListener(TveMessageBox dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public boolean handleKey(Component component, int i, KeyEvent keyevent)
  {
    if (KeyEvent.KEY_RELEASED == i)
    {
      if (dialog.style == MessageBoxStyle.CANCEL || dialog.style == MessageBoxStyle.OK)
        dialog.okButton.doClick();
      else
        dialog.noButton.doClick();
      return true;
    }
    else
      return false;
  }
  
  final TveMessageBox dialog;
}
