/*
 * Swing action that moves the table selection one cell back, using the form's nextCell with the
 * forward flag set to false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveSelectionBackwardAction extends AbstractAction
{

   final AbstractDocumentForm form;

   MoveSelectionBackwardAction(AbstractDocumentForm form)
   {
      this.form = form;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      int selectedColumn = this.form.tableView.getTable().getSelectedColumn();
      int selectedRow = this.form.tableView.getTable().getSelectedRow();
      int[] previous = this.form.nextCell(selectedColumn, selectedRow, false);
      // The result is {column, row}, so the row comes from index 1; both false flags replace the
      // selection.
      this.form.tableView.getTable().changeSelection(previous[1], previous[0], false, false);
   }
}
