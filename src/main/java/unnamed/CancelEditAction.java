/*
 * Swing action that cancels the cell edit in progress on the form's table when the form is
 * editable. If the form's closing flag is set, it only clears that flag and leaves the table
 * alone.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelEditAction extends AbstractAction
{

   final AbstractDocumentForm form;

   CancelEditAction(AbstractDocumentForm form)
   {
      this.form = form;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      if(this.form.closing)
      {
         this.form.closing = false;
      } else
      {
         GroupedTable table = this.form.tableView.getTable();
         if(this.form.editable && table.isEditing())
         {
            // The editor for the selected cell drops its pending value and the model keeps what it
            // held before.
            table.getCellEditor(table.getSelectedRow(), table.getSelectedColumn()).cancelCellEditing();
         }

      }
   }
}
