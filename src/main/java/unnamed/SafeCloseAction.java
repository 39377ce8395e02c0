/*
 * Runs the safe close operation on click, only when the main window's privilege check for closing
 * the safe passes; the check receives a confirmation question.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class SafeCloseAction implements ActionListener {

  SafeCloseAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.closeSafe, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_zamknac_sejf"))) {
      ApplicationContext.getMainWindow().runSafeOperation(DocumentType7.SAFE_CLOSE);
    }
  }
  
}
