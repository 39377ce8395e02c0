/*
 * Action listener that forwards every action event to the owning product edit panel's save method
 * and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateG implements ActionListener {
  final ProductEditPanel owner;

  ActionDelegateG(ProductEditPanel owner0) {
    owner = owner0;
  }

  public void actionPerformed(ActionEvent e) {
    owner.save();
  }
}
