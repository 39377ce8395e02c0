/*
 * Forwards settled list-selection changes to the panel.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener
  implements ListSelectionListener
{
  final GastroReceiptPanel panel;
  
  SelectionChangeListener(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    // Events still marked as adjusting are skipped, so selectionChanged runs only once the
    // selection settles.
    if (e.getValueIsAdjusting()) {
      return;
    }
    this.panel.selectionChanged();
  }
}
