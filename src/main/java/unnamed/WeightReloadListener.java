/*
 * Calls reload on the owning WeightEntryPanel each time its button or key action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeightReloadListener implements ActionListener {
  final WeightEntryPanel owner;
  WeightReloadListener(WeightEntryPanel owner_) {
    owner=owner_;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.reload();
  }
}
