/*
 * Opens menu 8 of the main window on click, passing the main window itself as the first argument;
 * the owner panel is not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSalesMenuAction implements ActionListener {

  ShowSalesMenuAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ApplicationContext.getMainWindow().openMenu(ApplicationContext.getMainWindow(), 8);
  }
  
}
