/*
 * Action listener that pauses the user interface of the main window taken from the application
 * context.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSettingsListener
  implements ActionListener
{
  ShowSettingsListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    ApplicationContext.getMainWindow().pauseUi();
  }
  
  final MainAppController controller;
}
