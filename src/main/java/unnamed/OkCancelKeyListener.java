package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * On key release this clicks ok for OK or CANCEL styles and no otherwise, so the no key always
 * closes the box.
 */
class OkCancelKeyListener implements KeyScope
{
  OkCancelKeyListener(TveMessageBox dialog)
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
