/*
 * Ends the main window's session on click, then refreshes the owning receipt panel once
 * finishSession returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishSessionAction implements ActionListener {

  FinishSessionAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ApplicationContext.getMainWindow().finishSession();
    this.owner.refreshView();
  }
  
}
