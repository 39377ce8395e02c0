/*
 * Action listener that shows the loyalty items report on the main window taken from the
 * application context.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptMenuListener
  implements ActionListener
{
  ReceiptMenuListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    ApplicationContext.getMainWindow().showLoyaltyItemsReport();
  }
  
  final MainAppController controller;
}
