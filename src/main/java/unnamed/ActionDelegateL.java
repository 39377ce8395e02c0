/*
 * Action listener that forwards every action event to the owning product edit panel's
 * deletePackaging method and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateL implements ActionListener {
  final ProductEditPanel owner;

  ActionDelegateL(ProductEditPanel owner0) {
    owner = owner0;
  }

  public void actionPerformed(ActionEvent e) {
    owner.deletePackaging();
  }
}
