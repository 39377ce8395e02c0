/*
 * Sends a button press to the seventh-slot action of the panel behind the selected supervisor tab:
 * documents on tab 6, last documents on 7 and invoices on 8. Any other tab ignores the press.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeventhSlotActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  SeventhSlotActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    switch (owner.getSelectedTabIndex())
    {
      case 6:
        owner.documentsPanel.seventhSlotAction();
        break;
      case 7:
        owner.lastDocumentsPanel.seventhSlotAction();
        break;
      case 8:
        owner.invoicesPanel.seventhSlotAction();
        break;
    }
  }
}
