/*
 * Shows the main window's card panel on click, passing the owner panel's reloading flag as it
 * stands at that moment.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowCardPanelAction implements ActionListener {

  ShowCardPanelAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ApplicationContext.getMainWindow().showCardPanel(this.owner.reloading);
  }
  
}
