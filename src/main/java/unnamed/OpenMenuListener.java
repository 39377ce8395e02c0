/*
 * Action listener that calls requestLock on the controller's frame when triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenMenuListener
  implements ActionListener
{
  OpenMenuListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    controller.frame.requestLock();
  }
  
  final MainAppController controller;
}
