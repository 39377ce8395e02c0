/*
 * Action listener that ends the whole JVM through System.exit with status 0 when its button fires;
 * the handler does nothing else.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//------------------------------------------------------------------------------
// Nadaje zycie przyciskowi zakonczenia
//------------------------------------------------------------------------------
class ExitButtonListener implements ActionListener {

  final NaprawaPowiazanWplat1 owner;

  ExitButtonListener(NaprawaPowiazanWplat1 aOwner) {
    owner = aOwner;
  }

  // akcja przycisku wyjscie
  @Override
  public void actionPerformed(final ActionEvent event) {
    // Nothing after this call runs in the handler, and no window is closed or saved first.
    System.exit(0);
  }
}
