package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs one device command chosen by index and shows any text it returns.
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
      String str = owner.runCommand(index);
      // An empty result shows nothing; device failures are reported as an error dialog.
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
