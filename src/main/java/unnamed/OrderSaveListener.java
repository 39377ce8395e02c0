/*
 * Action listener that saves the editor's comment on every action event without checking whether
 * the document is locked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderSaveListener implements ActionListener {
  final ExternalDeliveryEditor2 owner;

  OrderSaveListener(ExternalDeliveryEditor2 owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    owner.saveComment();
  }
}
