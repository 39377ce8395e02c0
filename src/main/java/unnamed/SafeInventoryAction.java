/*
 * Runs the safe inventory operation on click, but only when the main window's privilege check for
 * safe inventory passes; the check is given a confirmation question from the message bundle.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class SafeInventoryAction implements ActionListener {

  SafeInventoryAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.safeInventory, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_chcesz_wykonac_rozliczenie_sejfu"))) {
      ApplicationContext.getMainWindow().runSafeOperation(DocumentType7.SAFE_INVENTORY);
    }
  }
  
}
