/*
 * Handles the cancel button by calling the panel's setModal(false), which resets the selection to
 * -1 and closes the panel; a ProcessingException is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener6 implements ActionListener {

  final ProductListPanel gardane;

  CancelActionListener6(ProductListPanel gardane) {
    this.gardane = gardane;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    try {

      gardane.setModal(false);
    }
    catch (ProcessingException pex) {
    }
  }
}
