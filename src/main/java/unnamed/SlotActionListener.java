/*
 * Routes the main slot button by the selected tab. Tabs 0 and 1 move down in the journal or sales
 * panel, and tab 2 runs the shift slot action. Tabs 6 to 8 run the documents, last-documents or
 * invoices slot action, while tabs 4 and 5 are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SlotActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  SlotActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    switch (owner.getSelectedTabIndex())
    {
      case 0:
        owner.journalPanel.moveDown();
        break;
      case 1:
        owner.salesPanel.moveDown();
        break;
      case 2:
        owner.shiftPanel.slotAction();
        break;
      case 3:
        // With no break here, tab 3 selects the next stock row and then also runs the documents
        // panel's slot action.
        owner.stockPanel.selectNextRow();
        // falls through
      case 6:
        owner.documentsPanel.slotAction();
        break;
      case 7:
        owner.lastDocumentsPanel.slotAction();
        break;
      case 8:
        owner.invoicesPanel.slotAction();
        break;
    }
  }
}
