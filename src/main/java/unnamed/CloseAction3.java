/*
 * Close button handler for the promotion report: calls the owner's setModal, which tears the
 * window down, and prints any ApplicationException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction3 implements ActionListener {
  final PromoReportPanel owner;

  CloseAction3(PromoReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      owner.setModal(false);
    } catch (ApplicationException ex) {
      ex.printStackTrace();
    }
  }

}
