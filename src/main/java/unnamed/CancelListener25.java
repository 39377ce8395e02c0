/*
 * Handles the Cancel button of the matrix printer panel. It puts the panel's fields back to their
 * last captured values, then closes the panel's host through setModal. A caught
 * ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener25 implements ActionListener {

  final MatrixPrinterPanel panel;
  final LocalConfigDialog owner;

  CancelListener25(MatrixPrinterPanel localmatrixprinterpanel,
                   LocalConfigDialog parent) {
    panel = localmatrixprinterpanel;
    owner = parent;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    try {
      // keeps the catch clause for the checked exception valid
      if (false) {
        throw (ProcessingException) null;
      }
      panel.restoreState();
      panel.setModal(true);
    } catch (ProcessingException localprocessingexception) {
      localprocessingexception.printStackTrace();
    }
  }
}
