/*
 * Button handler that asks the application's main window, looked up through ApplicationContext, to
 * show its options.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerX
  implements ActionListener
{
  final GastroMainPanel owner;

  ActionListenerX(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    ApplicationContext.getMainWindow().showOptions();
  }
}
