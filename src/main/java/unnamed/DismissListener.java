/*
 * Handles the Cancel button of a DiscountDialog; its only action is setModal(false) on the owning
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsluga przycisku Anuluj
 */
class DismissListener implements ActionListener {

  final DiscountDialog owner;

  DismissListener(DiscountDialog parent) {
    owner = parent;
  }

  /**
   * Nacisniecie przycisku Anuluj
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.setModal(false);
  }
}
