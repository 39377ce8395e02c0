/*
 * Prints the safe report on click, only when the main window's privilege check for safeCheckOut
 * passes; the check receives a confirmation question.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class SafeReportAction implements ActionListener {

  SafeReportAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if (ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.safeCheckOut, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_wykonac_raport_stanu_srodkow_w_sejfie"))) {
      ApplicationContext.getMainWindow().printSafeReport();
    }
  }
  
}
