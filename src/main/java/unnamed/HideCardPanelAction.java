/*
 * Hides the main window's card panel on click, passing the owner panel's reloading flag as it
 * stands at that moment.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideCardPanelAction implements ActionListener {

  HideCardPanelAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ApplicationContext.getMainWindow().hideCardPanel(this.owner.reloading);
  }
  
}
