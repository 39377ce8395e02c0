/*
 * The Cancel action for the popup. It closes the popup and, when the popup hosts a split table,
 * cancels the edit in the header table's selected cell and gives focus back to that table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupCancelListener
  implements ActionListener
{
  final VisualEditorPopup popup;
  
  PopupCancelListener(VisualEditorPopup popup)
  {
    this.popup = popup;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (false) {
        throw (ProcessingException) null;
      }
      // Passing true makes setModal skip its own cancel, and the cancel below takes its place.
      this.popup.setModal(true);
      if (this.popup.splitTable != null)
      {
        this.popup.splitTable.getHeaderTable().getCellEditor(this.popup.splitTable.getHeaderTable().getSelectedRow(), this.popup.splitTable.getHeaderTable().getSelectedColumn()).cancelCellEditing();
        this.popup.splitTable.getHeaderTable().requestFocus();
      }
    }
    catch (ProcessingException processingException) {}
  }
}
