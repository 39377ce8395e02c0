/*
 * Action listener that starts an operator change on the controller's frame when triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveMenuListener
  implements ActionListener
{
  SaveMenuListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    controller.frame.changeOperator();
  }
  
  final MainAppController controller;
}
