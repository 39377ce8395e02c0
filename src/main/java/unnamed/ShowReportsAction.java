/*
 * Asks the main window to show the reports on click; neither the event nor the owner panel is
 * used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowReportsAction implements ActionListener {

  ShowReportsAction(GastroReceiptPanel panel) {
    this.owner = panel;
  }
  final GastroReceiptPanel owner;
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ApplicationContext.getMainWindow().showReports();
  }
  
}
