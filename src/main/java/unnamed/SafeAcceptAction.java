/*
 * Runs the safe acceptation operation on click, but only when the main window's privilege check
 * for safe acceptation passes; the check is given a confirmation question from the message bundle.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class SafeAcceptAction implements ActionListener {

  SafeAcceptAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.safeAcceptation, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_chcesz_wykonac_przyjecie_do_sejfu"))) {
      ApplicationContext.getMainWindow().runSafeOperation(DocumentType7.SAFE_ACCEPTATION);
    }
  }
  
}
