package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener
  implements ListSelectionListener
{
  final GastroReceiptPanel panel;
  
  SelectionChangeListener(GastroReceiptPanel paramGastroReceiptPanel)
  {
    this.panel = paramGastroReceiptPanel;
  }
  
  public void valueChanged(ListSelectionEvent paramListSelectionEvent)
  {
    // Skips intermediate events while the selection is still being dragged, so the panel handles
    // each final selection once.
    if (paramListSelectionEvent.getValueIsAdjusting()) {
      return;
    }
    this.panel.selectionChanged();
  }
}
