/*
 * Moves left in the panel behind the selected supervisor tab: the journal on tab 0 or the sales
 * panel on tab 1. Other tabs ignore the press.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstSlotActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  FirstSlotActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    switch (owner.getSelectedTabIndex())
    {
      case 0:
        owner.journalPanel.moveLeft();
        break;
      case 1:
        owner.salesPanel.moveLeft();
        break;
    }
  }
}
