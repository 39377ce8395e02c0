/*
 * Asks the main window to show the discounts on click; neither the event nor the owner panel is
 * used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDiscountsAction implements ActionListener {

  ShowDiscountsAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ApplicationContext.getMainWindow().showDiscounts();
  }
  
}
