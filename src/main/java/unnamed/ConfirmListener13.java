package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK of the matrix printer panel: writes the fields to the configuration, takes them as the new
 * state that cancel returns to, then closes the panel through setModal.
 */
class ConfirmListener13 implements ActionListener {

  final MatrixPrinterPanel panel;
  final LocalConfigDialog owner;

  ConfirmListener13(MatrixPrinterPanel localmatrixprinterpanel,
                    LocalConfigDialog parent) {
    panel = localmatrixprinterpanel;
    owner = parent;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    panel.saveSettings();
    panel.captureState();
    panel.setModal(true);
  }
}
