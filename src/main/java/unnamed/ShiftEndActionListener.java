/*
 * Ends work only after the operator answers YES. It then logs out with a callback that confirms
 * without asking again, runs a backup when the current operation has a backup path, and ends work
 * in the main window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ShiftEndActionListener
implements ActionListener {

  SupervisorPosAdminPanel owner;

  ShiftEndActionListener(SupervisorPosAdminPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    if (ApplicationContext.getMainWindow().askQuestion("",
            NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Czy_chcesz_zakonczyc_prace"))
        != YesNoOption.YES) {
      return;
    }

    ApplicationContext.getMainWindow().logout(new ShiftEndCallback(this), true, "");

    String backupPath = DatabaseTabs.getBackupPath(MainApplication.getCurrentOperation()).trim();

    // The path was trimmed, so a blank or whitespace-only path skips the backup while work still
    // ends.
    if (backupPath.length() > 0) {
      ApplicationContext.getMainWindow().runBackup(backupPath);
    }

    ApplicationContext.getMainWindow().endWork(true);
  }
}
