/*
 * Swing action that advances the table selection one step using the form's nextCell in the forward
 * direction, with the same effect as the forward move action.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveSelectionNextAction extends AbstractAction
{

   final AbstractDocumentForm form;

   MoveSelectionNextAction(AbstractDocumentForm form)
   {
      this.form = form;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      int selectedColumn = this.form.tableView.getTable().getSelectedColumn();
      int selectedRow = this.form.tableView.getTable().getSelectedRow();
      int[] next = this.form.nextCell(selectedColumn, selectedRow, true);
      // Both false flags make this a plain move that replaces the selection, without toggling or
      // extending it.
      this.form.tableView.getTable().changeSelection(next[1], next[0], false, false);
   }
}
