/*
 * Turns a button press into a setModal(true) call on the owning supervisor panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  CommitActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    owner.setModal(true);
  }
}
