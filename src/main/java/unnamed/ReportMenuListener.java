/*
 * Action listener that shows the platform report on the main window taken from the application
 * context.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportMenuListener
  implements ActionListener
{
  ReportMenuListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    ApplicationContext.getMainWindow().showPlatformReport();
  }
  
  final MainAppController controller;
}
