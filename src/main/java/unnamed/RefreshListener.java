/*
 * Button handler that asks the main window, looked up through ApplicationContext, to refresh
 * whatever it currently shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener
  implements ActionListener
{
  final GastroMainPanel owner;

  RefreshListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    ApplicationContext.getMainWindow().refreshCurrent();
  }
}
