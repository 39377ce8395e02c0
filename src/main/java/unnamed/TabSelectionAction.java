/*
 * Action listener that switches the panel's tabs to the scroll pane. It does nothing while no
 * scroll pane has been set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabSelectionAction implements ActionListener {
  final GastroReceiptPanel panel;
  
  TabSelectionAction(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void actionPerformed(ActionEvent event) {
    if (this.panel.scrollPane != null)
      this.panel.tabs.setSelectedComponent(this.panel.scrollPane); 
  }
}
