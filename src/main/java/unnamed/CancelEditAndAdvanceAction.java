/*
 * Swing action that cancels the current cell edit, moves one row down when the form shows a
 * summary, and then refreshes the form's rows. If the closing flag is set, that press is consumed
 * and the flag is cleared instead.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelEditAndAdvanceAction extends AbstractAction
{

   final AbstractDocumentForm form;

   CancelEditAndAdvanceAction(AbstractDocumentForm form)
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
            table.getCellEditor(table.getSelectedRow(), table.getSelectedColumn()).cancelCellEditing();
            if(this.form.showSummary)
            {
               // Stays in the same column and goes to the next row; false, false replaces the
               // selection instead of extending or toggling it.
               table.changeSelection(table.getSelectedRow() + 1, table.getSelectedColumn(), false, false);
            }

            this.form.refreshRows();
         }

      }
   }
}
