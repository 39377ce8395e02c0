/*
 * Routes a button press by the selected tab. Tab 0 opens the journal's closed shifts, and tab 1
 * presses the sales panel's daily reports action. Other tabs ignore it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthSlotActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  FourthSlotActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    switch (owner.getSelectedTabIndex())
    {
      case 0:
        owner.journalPanel.openClosedShifts();
        break;
      case 1:
        owner.salesPanel.pressDailyReports();
        break;
    }
  }
}
