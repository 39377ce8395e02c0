/*
 * Opens menu 14 of the main window on click, passing the main window itself as the first argument;
 * the owner panel is not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPaymentMenuAltAction implements ActionListener {

  ShowPaymentMenuAltAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ApplicationContext.getMainWindow().openMenu(ApplicationContext.getMainWindow(), 14);
  }
  
}
