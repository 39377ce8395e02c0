/*
 * Button handler for a WeightEntryPanel: calls askWeight first, then updateTotal, so the total is
 * recalculated after the entry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeightAskListener implements ActionListener {
  final WeightEntryPanel owner;
  WeightAskListener(WeightEntryPanel owner_) {
    owner=owner_;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.askWeight();
    owner.updateTotal();
  }
}
