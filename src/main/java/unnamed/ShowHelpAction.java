/*
 * On click, calls DocumentListActions.showInvoiceVatList; neither the event nor the owner panel is
 * used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHelpAction implements ActionListener {

  ShowHelpAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    DocumentListActions.showInvoiceVatList();  
  }
  
}
