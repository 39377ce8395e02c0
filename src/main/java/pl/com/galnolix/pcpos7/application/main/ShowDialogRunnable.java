/*
 * Holds the dialog, its first panel and the screen size from showDialog; CenterDialogRunnable
 * later reads the dialog and the screen size back through these fields.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JPanel;

/**
 * Buduje uklad okna w watku zdarzen, a nastepnie zleca jego wysrodkowanie.
 */
class ShowDialogRunnable implements Runnable {

  final JPanel panel;
  final Dimension screenSize;
  final RegistrationDialog dialog;

  ShowDialogRunnable(RegistrationDialog dialog, JPanel panel, Dimension screenSize) {
    this.dialog = dialog;
    this.panel = panel;
    this.screenSize = screenSize;
  }

  @Override
  public void run() {
    dialog.buildLayout(panel);
    // Queued as a separate event rather than called here, so it runs after the events already
    // waiting in the queue.
    EventQueue.invokeLater(new CenterDialogRunnable(this));
  }
}
