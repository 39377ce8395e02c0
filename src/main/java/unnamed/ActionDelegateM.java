/*
 * Action listener that forwards every action event to the owning product edit panel's
 * addAttributeValue method and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateM implements ActionListener {
  final ProductEditPanel owner;

  ActionDelegateM(ProductEditPanel owner0) {
    owner = owner0;
  }

  public void actionPerformed(ActionEvent e) {
    owner.addAttributeValue();
    }    
}
