/*
 * Shows the all-products list for the item selected in the owner's amount field, or an error when
 * nothing is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectItemAction implements ActionListener {

  SelectItemAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    Value2 selectedItem = this.owner.amountField.getSelectedItem();
    // Only the null case is checked; any selected item is passed on as is.
    if (selectedItem == null) {
      this.owner.dialogs.showError("Nie zaznaczono towaru na liście", "Nie zaznaczono towaru na liście.");
    } else {
      ApplicationContext.getInstance().showAllProductsList(this.owner.dialogs, selectedItem);
    }
  }
  
}
