/*
 * On click, asks the main window to show the recipient order acceptance with the flag set, then
 * selects index 33 on the receipt printer; the owner panel is not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class OpenCashDrawerAction implements ActionListener {

  OpenCashDrawerAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    DocumentListActions.showRecipientOrderAcceptance(ApplicationContext.getMainWindow(), true);
    MainApplication.getReceiptPrinter().selectIndex(33);
  }
  
}
