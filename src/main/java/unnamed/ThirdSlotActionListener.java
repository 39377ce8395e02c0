/*
 * Opens settings in the panel behind the selected supervisor tab. Tab 0 uses the journal and tab 1
 * the sales panel. Other tabs ignore the press.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdSlotActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  ThirdSlotActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    switch (owner.getSelectedTabIndex())
    {
      case 0:
        owner.journalPanel.openSettings();
        break;
      case 1:
        owner.salesPanel.pressSettings();
        break;
    }
  }
}
