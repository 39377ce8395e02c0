/*
 * Action listener that opens the stock report on the controller's frame when triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintMenuListener
  implements ActionListener
{
  PrintMenuListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    controller.frame.showStockReport();
  }
  
  final MainAppController controller;
}
