/*
 * Action handler that selects the panel's tab component at a fixed index given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabSelectListener
  implements ActionListener
{
  private int index;
  final GastroReceiptPanel panel;
  
  TabSelectListener(GastroReceiptPanel panel, int index)
  {
    this.panel = panel;
    this.index = index;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // Does nothing if the array is null, too short for the index, or holds null there.
    if ((this.panel.tabComponents != null) && (this.panel.tabComponents.length > this.index) && (this.panel.tabComponents[this.index] != null)) {
      this.panel.tabs.setSelectedComponent(this.panel.tabComponents[this.index]);
    }
  }
}
