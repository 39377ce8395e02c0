/*
 * Enter-key action for a document form's table that picks one of five behaviours from the current
 * state. A set closing flag is only cleared. On the last row while not editing, a row is appended.
 * During editing, the edit is committed and the selection moves by type-specific rules. For a
 * read-only open document, onOpen runs; in every other case the table's own startEditing action
 * runs. Cell targets come from the form's nextCell or findEditableCell as {column, row} arrays.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.TableModelEvent;

// Enter on the last row appends a new row; while editing it commits the edit and moves to the next cell
class TableEnterKeyAction extends AbstractAction
{

   final AbstractDocumentForm form;

   TableEnterKeyAction(AbstractDocumentForm form)
   {
      this.form = form;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      // A set closing flag swallows exactly this press and is reset, so the next Enter acts
      // normally.
      if(this.form.closing)
      {
         this.form.closing = false;
      } else
      {
         int[] target;
         // Appends only in editable mode, while not editing, with the last table row selected. In
         // an empty table with no selection, both sides are -1, so a row is appended as well.
         if(!this.form.tableView.getTable().isEditing() && this.form.isEditableMode() && this.form.tableView.getTable().getSelectedRow() == this.form.tableView.getTable().getRowCount() - 1)
         {
            this.form.dataModel.addRow();
            // Focus returns to the table so that the following key presses reach it.
            this.form.tableView.getTable().requestFocusInWindow();
            // Reports a single insertion: first and last row are the new index, -1 means all
            // columns, and type 1 is TableModelEvent.INSERT.
            this.form.dataModel.fireTableChanged(new TableModelEvent(this.form.dataModel, this.form.dataModel.getRowCount() - 1, this.form.dataModel.getRowCount() - 1, -1, 1));
            int selectedColumn = this.form.tableView.getTable().getSelectedColumn();
            int selectedRow = this.form.tableView.getTable().getSelectedRow();
            Object marker = null;
            // Totals on type 1005, or a summary, jump to column 0 of the row below. Types 1003 and
            // 1012 stay on the current cell, and all other types advance from it.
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

            this.form.tableView.getTable().changeSelection(target[1], target[0], false, false);
         } else if(this.form.tableView.getTable().isEditing())
         {
            // The edit is committed before any move, so the model holds the typed value when the
            // next cell is chosen.
            this.form.tableView.getTable().getCellEditor(this.form.tableView.getTable().getSelectedRow(), this.form.tableView.getTable().getSelectedColumn()).stopCellEditing();
            // Default forward target, computed after the commit and used by several branches
            // below.
            int[] next = this.form.nextCell(this.form.tableView.getTable().getSelectedColumn(), this.form.tableView.getTable().getSelectedRow(), true);
            if(this.form.parentView.getDocumentType() == 1005 && this.form.showTotals)
            {
               // Type 1005 with totals: if the row below is the last row, land on it in the same
               // column instead of nextCell's target. For example, with 10 rows and row 8
               // selected, 8 + 1 == 9, so the selection goes to row 9.
               int lastRow = this.form.tableView.getTable().getRowCount() - 1;
               int column = this.form.tableView.getTable().getSelectedColumn();
               if(this.form.tableView.getTable().getSelectedRow() + 1 == lastRow)
               {
                  this.form.tableView.getTable().changeSelection(lastRow, column, false, false);
               } else
               {
                  this.form.tableView.getTable().changeSelection(next[1], next[0], false, false);
               }
            } else if(this.form.showSummary)
            {
               // With a summary, the selection moves straight down one row in the same column and
               // nextCell is ignored.
               int nextRow = this.form.tableView.getTable().getSelectedRow() + 1;
               int column = this.form.tableView.getTable().getSelectedColumn();
               this.form.tableView.getTable().changeSelection(nextRow, column, false, false);
            } else if(this.form.parentView.getDocumentType() != 1001 && this.form.parentView.getDocumentType() != 1002)
            {
               // Types other than 1001 and 1002 simply follow nextCell.
               this.form.tableView.getTable().changeSelection(next[1], next[0], false, false);
            } else
            {
               // Types 1001 and 1002 route by the column just committed. A count column goes to a
               // price or value column, a price column skips value columns, and a value column
               // skips price columns.
               int selectedColumn = this.form.tableView.getTable().getSelectedColumn();
               // toPrice starts from the footer flag and is overridden by the selected line's
               // entry mode when it has one. Mode 1 sends the count to the value column; any other
               // mode sends it to the unit price column.
               boolean toPrice = this.form.showFooter;

               try
               {
                  if(this.form.parentView.getLineItems().getItem(this.form.tableView.getTable().getSelectedRow()).hasEntryMode())
                  {
                     toPrice = this.form.parentView.getLineItems().getItem(this.form.tableView.getTable().getSelectedRow()).getEntryMode() != 1;
                  }
               } catch (DataException e)
               {
                  // A failed line lookup is only printed, and toPrice keeps the footer flag.
                  e.printStackTrace();
               }

               Integer column = null;
               int row = next[1];
               // The last column gets no special routing and falls through to nextCell's target.
               if(selectedColumn < this.form.columns.length - 1)
               {
                  DocumentColumn field = this.form.columns[selectedColumn].getKind();
                  if(field == DocumentColumn.PRODUCTCOUNT)
                  {
                     Integer priceColumn;
                     if(toPrice)
                     {
                        // The gross or net variant follows the document's price setting.
                        priceColumn = this.form.findColumn(this.form.parentView.isGrossPrices()?DocumentColumn.PRICEBRUTTOPURCHASE:DocumentColumn.PRICENETTOPURCHASE);
                     } else
                     {
                        priceColumn = this.form.findColumn(this.form.parentView.isGrossPrices()?DocumentColumn.PURCHASEBRUTTOVALUE:DocumentColumn.PURCHASENETTOVALUE);
                     }

                     // When no such column is found, the selection stays where it is.
                     if(priceColumn != null)
                     {
                        this.form.tableView.getTable().changeSelection(next[1], priceColumn.intValue(), false, false);
                     }

                     // Returns whether or not a column was found, so the generic move at the end
                     // is skipped.
                     return;
                  }

                  if(field == DocumentColumn.PRICEBRUTTOPURCHASE || field == DocumentColumn.PRICENETTOPURCHASE)
                  {
                     // From a price column, move to the next editable cell that is not a value
                     // column (findEditableCell skips the listed columns).
                     DocumentColumn[] valueFields = new DocumentColumn[]{DocumentColumn.PURCHASEBRUTTOVALUE, DocumentColumn.PURCHASENETTOVALUE};
                     // Starts from the current cell and searches forward, so the cursor passes
                     // over both value columns.
                     int[] cell = this.form.findEditableCell(this.form.tableView.getTable().getSelectedColumn(), this.form.tableView.getTable().getSelectedRow(), true, valueFields);
                     this.form.tableView.getTable().changeSelection(cell[1], cell[0], false, false);
                     return;
                  }

                  if(field == DocumentColumn.PURCHASEBRUTTOVALUE || field == DocumentColumn.PURCHASENETTOVALUE)
                  {
                     // Mirror of the price case: from a value column, the forward search skips
                     // both price columns.
                     DocumentColumn[] priceFields = new DocumentColumn[]{DocumentColumn.PRICEBRUTTOPURCHASE, DocumentColumn.PRICENETTOPURCHASE};
                     int[] cell = this.form.findEditableCell(this.form.tableView.getTable().getSelectedColumn(), this.form.tableView.getTable().getSelectedRow(), true, priceFields);
                     this.form.tableView.getTable().changeSelection(cell[1], cell[0], false, false);
                     return;
                  }
               }

               // Reached only when none of the column-specific routes applied, so the move falls
               // back to nextCell's column.
               if(column == null)
               {
                  column = next[0];
               }

               this.form.tableView.getTable().changeSelection(row, column.intValue(), false, false);
            }
         } else if(!this.form.isEditableMode() && this.form.isDocumentOpen())
         {
            // When the form is not in editable mode but a document is open, Enter runs the form's
            // onOpen instead of editing.
            this.form.onOpen();
         } else
         {
            // In all remaining cases, the table's standard startEditing action from its action map
            // handles the same event.
            this.form.tableView.getTable().getActionMap().get("startEditing").actionPerformed(event);
         }
      }
   }
}
