/*
 * Action listener that shows the second sales report on the main window taken from the application
 * context.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAboutListener
  implements ActionListener
{
  ShowAboutListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    ApplicationContext.getMainWindow().showSalesReport2();
  }
  
  final MainAppController controller;
}
