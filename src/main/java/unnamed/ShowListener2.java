/*
 * Button handler that asks the main window, found through ApplicationContext, to show its tables
 * view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowListener2
  implements ActionListener
{
  final GastroMainPanel owner;

  ShowListener2(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    ApplicationContext.getMainWindow().showTables();
  }
}
