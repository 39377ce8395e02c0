/*
 * Shows the main window's menu when its button is pressed, but does nothing while the owning
 * supervisor panel is in compact mode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosedGuardActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  ClosedGuardActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    if (owner.compactMode) {
      return;
    } else {
      ApplicationContext.getMainWindow().showMenu();
    }
  }
}
