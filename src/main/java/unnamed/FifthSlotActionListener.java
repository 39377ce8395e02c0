/*
 * Routes a button press by the selected tab. Tab 0 opens the journal's partial receipts, and tab 1
 * presses the sales panel's documents action. Other tabs ignore it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthSlotActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  FifthSlotActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    switch (owner.getSelectedTabIndex())
    {
      case 0:
        owner.journalPanel.openPartialReceipts();
        break;
      case 1:
        owner.salesPanel.pressDocuments();
        break;
    }
  }
}
