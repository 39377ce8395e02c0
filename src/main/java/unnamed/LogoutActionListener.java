/*
 * Starts a logout from the main window on a button press. It passes a callback that asks the
 * operator to confirm and reports warnings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogoutActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  LogoutActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    ApplicationContext.getMainWindow().logout(new LogoutCallback(this), true, "");
  }
}
