/*
 * Passes a button press to the journal panel's noAction only while tab 0 is selected. On any other
 * tab the press does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOnlyActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  FirstOnlyActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    switch (owner.getSelectedTabIndex())
    {
      case 0:
        owner.journalPanel.noAction();
        break;
    }
  }
}
