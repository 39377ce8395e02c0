/*
 * On an action event, reloads the owning ConsentDialog's items from its customer's item group and
 * switches the dialog to confirm mode. It then rebuilds the rows, the row states and the buttons,
 * in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomerSaveListener implements ActionListener {
  CustomerSaveListener(ConsentDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      owner.items = owner.customer.getItemGroup().getRecords();
      owner.confirmMode = true;
      owner.buildRows();
      owner.updateRowStates();
      owner.updateButtons();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  final ConsentDialog owner;

}
