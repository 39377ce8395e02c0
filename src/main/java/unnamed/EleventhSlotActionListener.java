/*
 * Sends a button press to the eleventh-slot action of the documents panel on tab 6 or the
 * last-documents panel on tab 7. Any other tab ignores the press.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EleventhSlotActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  EleventhSlotActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    switch (owner.getSelectedTabIndex())
    {
      case 6:
        owner.documentsPanel.eleventhSlotAction();
        break;
      case 7:
        owner.lastDocumentsPanel.eleventhSlotAction();
        break;
    }
  }
}
