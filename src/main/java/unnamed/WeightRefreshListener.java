/*
 * Calls refreshDialog on the owning WeightEntryPanel each time its bound button or key action
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeightRefreshListener implements ActionListener {
  final WeightEntryPanel owner;
  WeightRefreshListener(WeightEntryPanel owner_) {
    owner=owner_;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    // Refresh
    owner.refreshDialog();

  }
}
