/*
 * Action listener that asks the controller's frame to exit the program, passing false to
 * exitProgram.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseMenuListener
  implements ActionListener
{
  CloseMenuListener(MainAppController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    controller.frame.exitProgram(false);
  }
  
  final MainAppController controller;
}
