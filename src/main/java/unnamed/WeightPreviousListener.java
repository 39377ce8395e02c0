/*
 * Calls selectPrevious on the owning WeightEntryPanel each time its button or key action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeightPreviousListener implements ActionListener {
  final WeightEntryPanel owner;
  WeightPreviousListener(WeightEntryPanel owner_) {
    owner=owner_;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.selectPrevious();
  }
}
