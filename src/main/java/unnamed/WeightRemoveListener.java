/*
 * Calls removeSelected on the WeightEntryPanel and then updateTotal, so the total reflects the
 * removal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeightRemoveListener implements ActionListener {
  final WeightEntryPanel owner;
  WeightRemoveListener(WeightEntryPanel owner_) {
    owner=owner_;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.removeSelected();
    owner.updateTotal();
  }
}
