/*
 * Swing action that moves the table selection one cell forward, to the position computed by the
 * form's nextCell.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveSelectionForwardAction extends AbstractAction
{

   final AbstractDocumentForm form;

   MoveSelectionForwardAction(AbstractDocumentForm form)
   {
      this.form = form;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      int selectedColumn = this.form.tableView.getTable().getSelectedColumn();
      int selectedRow = this.form.tableView.getTable().getSelectedRow();
      int[] next = this.form.nextCell(selectedColumn, selectedRow, true);
      // changeSelection takes the row first, and nextCell puts the column at index 0 and the row
      // at index 1.
      this.form.tableView.getTable().changeSelection(next[1], next[0], false, false);
   }
}
