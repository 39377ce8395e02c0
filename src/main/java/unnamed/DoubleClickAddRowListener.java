/*
 * Mouse listener for an editable form that reacts to a double click on the last row. It appends a
 * row to the model, notifies the table of that one insertion, and moves the selection to where
 * entry should continue. The target cell depends on the form's totals and summary flags and on the
 * parent document's type code.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.TableModelEvent;

class DoubleClickAddRowListener extends MouseAdapter
{

   final AbstractDocumentForm form;

   DoubleClickAddRowListener(AbstractDocumentForm form)
   {
      this.form = form;
   }

   @Override
   public void mouseClicked(MouseEvent event)
   {
      if(this.form.isEditableMode() && this.form.tableView.getTable().getSelectedRow() == this.form.dataModel.getRowCount() - 1 && event.getClickCount() >= 2)
      {
         this.form.dataModel.addRow();
         if(this.form.tableView.getTable().getRowCount() > 0)
         {
            // Event covering only the new last row, all columns (-1) and type 1
            // (TableModelEvent.INSERT), so the table adds one row without a full reload.
            this.form.dataModel.fireTableChanged(new TableModelEvent(this.form.dataModel, this.form.dataModel.getRowCount() - 1, this.form.dataModel.getRowCount() - 1, -1, 1));
         }

         int selectedColumn = this.form.tableView.getTable().getSelectedColumn();
         int selectedRow = this.form.tableView.getTable().getSelectedRow();
         Object marker = null;
         int[] target;
         // With totals on type 1005, or with a summary, entry restarts at column 0 of the row
         // below. Types 1003 and 1012 keep the current cell, and every other type advances from
         // it.
         if(this.form.showTotals && this.form.parentView.getDocumentType() == 1005)
         {
            target = this.form.nextCell(0, this.form.tableView.getTable().getSelectedRow() + 1, true);
         } else if(this.form.showSummary)
         {
            target = this.form.nextCell(0, this.form.tableView.getTable().getSelectedRow() + 1, true);
         } else if(this.form.parentView.getDocumentType() != 1003 && this.form.parentView.getDocumentType() != 1012)
         {
            target = this.form.nextCell(selectedColumn, selectedRow, true);
         } else
         {
            target = new int[]{selectedColumn, selectedRow};
         }

         // nextCell and the fallback both give {column, row}, so index 1 is passed as the row.
         this.form.tableView.getTable().changeSelection(target[1], target[0], false, false);
      }

   }
}
