/*
 * The OK action for the popup, which chooses what to do by what the popup hosts. With a split
 * table, it closes the popup, runs the header table's "AkcjaNaEnter" action with this event and
 * refocuses the table; if that action throws NumberFormatException, it cancels the selected cell's
 * edit instead. With a plain table, it focuses the table, stops the cell edit and then closes the
 * popup. With neither table, or when the content holder has no component, it only closes the
 * popup.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

class PopupOkListener
  implements ActionListener
{
  final VisualEditorPopup popup;
  
  PopupOkListener(VisualEditorPopup popup)
  {
    this.popup = popup;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    Component component = this.popup.contentHolder.getComponent();
    if (component != null)
    {
      // This Enter key-released event is created but never dispatched.
      new KeyEvent(component, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), -1, KeyEvent.VK_ENTER, '\n');
      if (this.popup.splitTable != null)
      {
        try
        {
          if (false) {
            throw (ProcessingException) null;
          }
          // With a split table, the popup is closed first and the value is committed afterwards
          // through the table's Enter action.
          this.popup.setModal(true);
        }
        catch (ProcessingException processingException)
        {
          processingException.printStackTrace();
        }
        try
        {
          // The action is looked up by name in the header table's action map. It receives the
          // button's action event, not a key event.
          this.popup.splitTable.getHeaderTable().getActionMap().get("AkcjaNaEnter").actionPerformed(event);
        }
        catch (NumberFormatException numberFormatException)
        {
          numberFormatException.printStackTrace();
          // Only NumberFormatException is caught here, and it discards the pending edit; other
          // exceptions from the action propagate.
          this.popup.splitTable.getHeaderTable().getCellEditor(this.popup.splitTable.getHeaderTable().getSelectedRow(), this.popup.splitTable.getHeaderTable().getSelectedColumn()).cancelCellEditing();
        }
        this.popup.splitTable.getHeaderTable().requestFocus();
      }
      else if (this.popup.table != null)
      {
        this.popup.table.requestFocusInWindow();
        // Editing is stopped before setModal runs, so the edited value is committed before the
        // popup closes.
        this.popup.table.getCellEditor(this.popup.table.getSelectedRow(), this.popup.table.getSelectedColumn()).stopCellEditing();
        try
        {
          if (false) {
            throw (ProcessingException) null;
          }
          this.popup.setModal(true);
        }
        catch (ProcessingException processingException)
        {
          processingException.printStackTrace();
        }
      }
      else
      {
        try
        {
          if (false) {
            throw (ProcessingException) null;
          }
          // When there is content but no table, closing the popup is the whole action.
          this.popup.setModal(true);
        }
        catch (ProcessingException processingException)
        {
          processingException.printStackTrace();
        }
      }
    }
    else
    {
      try
      {
        if (false) {
          throw (ProcessingException) null;
        }
        this.popup.setModal(true);
      }
      catch (ProcessingException processingException)
      {
        processingException.printStackTrace();
      }
    }
  }
}
