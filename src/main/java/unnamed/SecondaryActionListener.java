/*
 * Button handler that asks the main window, found through ApplicationContext, to close its current
 * item; the event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener
  implements ActionListener
{
  final GastroMainPanel owner;

  SecondaryActionListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    ApplicationContext.getMainWindow().closeCurrent();
  }
}
