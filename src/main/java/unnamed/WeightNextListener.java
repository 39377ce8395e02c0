/*
 * Calls selectNext on the owning WeightEntryPanel each time its button or key action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeightNextListener implements ActionListener {
  final WeightEntryPanel owner;
  WeightNextListener(WeightEntryPanel owner_) {
    owner=owner_;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.selectNext();
  }
}
