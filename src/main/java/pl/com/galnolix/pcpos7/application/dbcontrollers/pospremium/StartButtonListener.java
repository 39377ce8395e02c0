/*
 * Runs the owner's runRepair on a new background thread each time the Start button fires.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//------------------------------------------------------------------------------
// Nadaje zycie przyciskowi Start: naprawa powiazan w osobnym watku
//------------------------------------------------------------------------------
class StartButtonListener implements ActionListener {

  final NaprawaPowiazanWplat1 owner;

  StartButtonListener(NaprawaPowiazanWplat1 aOwner) {
    owner = aOwner;
  }

  // akcja przycisku start
  @Override
  public void actionPerformed(final ActionEvent event) {
    // A new executor is made for each click, so repeated clicks can start repairs that run in
    // parallel.
    ExecutorService execService = Executors.newSingleThreadExecutor();
    execService.submit(owner::runRepair);
    // shutdown lets the submitted repair finish, after which the executor's thread ends.
    execService.shutdown();
  }
}
