/*
 * Handles an action by fetching the device's code label at a fixed index and showing it as info,
 * or by showing the device error in an error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the device text for the position chosen by index, when there is any.
 */
class ErrorMessageListener
  implements ActionListener
{
  ErrorMessageListener(MainAppFrame frame, TerminalDevice owner, int index)
  {
    this.frame = frame;
    this.owner = owner;
    this.index = index;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      String str = owner.getCodeLabel(index);
      // An empty label shows nothing at all.
      if (str.length() != 0) {
        frame.showInfo("", str);
      }
    }
    catch (DeviceException2 error)
    {
      frame.showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), error.getMessage(), error);
    }
  }
  
  private final TerminalDevice owner;
  private int index;
  final MainAppFrame frame;
}
