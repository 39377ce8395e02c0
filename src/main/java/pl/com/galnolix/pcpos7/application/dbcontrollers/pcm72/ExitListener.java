/*
 * Handles the exit button by ending the JVM with status 0 on any event; RepairTask disables that
 * button while a repair runs.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//------------------------------------------------------------------------------
// Nadaje zycie przyciskowi zakonczenia
//------------------------------------------------------------------------------
class ExitListener implements ActionListener {

  final NaprawaParagonow1 owner;

  ExitListener(NaprawaParagonow1 aOwner) {
    owner = aOwner;
  }

  // akcja przycisku stop
  @Override
  public void actionPerformed(final ActionEvent event) {
    // Stops every thread at once, including a repair worker that is still running.
    System.exit(0);
  }
}
