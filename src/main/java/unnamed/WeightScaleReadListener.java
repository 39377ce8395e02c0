/*
 * Calls readWeightFromScale on the WeightEntryPanel and then updateTotal, so the total is
 * recalculated after the scale read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeightScaleReadListener implements ActionListener {
  final WeightEntryPanel owner;
  WeightScaleReadListener(WeightEntryPanel owner_) {
    owner=owner_;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.readWeightFromScale();
    owner.updateTotal();
  }
}
