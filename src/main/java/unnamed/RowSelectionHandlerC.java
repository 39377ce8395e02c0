/*
 * Deletion runs only when the selected row is neither missing nor the table's last row; with 5
 * rows, row 3 deletes and row 4 does nothing.
 */
package unnamed;

/**
 * Delete selected rows
 */
class RowSelectionHandlerC implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   RowSelectionHandlerC( ReturnToSupplierEditor ref )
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
