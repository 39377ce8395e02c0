/*
 * Action listener that opens the sales report on the controller's frame when triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportMenuListener
  implements ActionListener
{
  ExportMenuListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    controller.frame.showSalesReport();
  }
  
  final MainAppController controller;
}
