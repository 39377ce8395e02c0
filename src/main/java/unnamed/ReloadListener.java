/*
 * Button handler that opens the cash drawer through the owner panel, whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener
  implements ActionListener
{
  final GastroMainPanel owner;

  ReloadListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.openCashDrawer();
  }
}
