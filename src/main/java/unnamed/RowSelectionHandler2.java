/*
 * Deletes the selected rows only when a row is selected and it is not the last table row; with 5
 * rows, selecting row 3 deletes and selecting row 4 does nothing.
 */
package unnamed;

class RowSelectionHandler2 implements CommandHandler 
{
   final InternalDeliveryReturnEditor editor;
   
   RowSelectionHandler2( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      if ( editor.tableView.getTable().getSelectedRow() > -1 )
      {
         if ( editor.tableView.getTable().getSelectedRow() < editor.tableView.getTable().getRowCount() - 1 )
         {
            if ( editor.tableView.getTable().getRowCount() > 0 )
            {
               editor.deleteSelectedRows();
            }
         }
      }
   }
}
