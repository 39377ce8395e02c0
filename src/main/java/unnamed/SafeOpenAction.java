/*
 * Runs the safe open operation on click, only when the main window's privilege check for opening
 * the safe passes; the check receives a confirmation question.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class SafeOpenAction implements ActionListener {

  SafeOpenAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.openSafe, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_otworzyc_sejf"))) {
      ApplicationContext.getMainWindow().runSafeOperation(DocumentType7.SAFE_OPEN);
    }
  }
  
}
