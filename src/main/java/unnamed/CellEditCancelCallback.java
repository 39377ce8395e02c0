/*
 * When the callback completes, cancels editing of the header table's cell at the selected row and
 * column, which drops the value not yet committed, and then gives focus back to the header table.
 */
package unnamed;

class CellEditCancelCallback implements CompletionCallback
  {
   AbstractDocumentForm editor;
   SplitTablePanel table;
    
   CellEditCancelCallback(AbstractDocumentForm _editor, SplitTablePanel _table) {super(); editor = _editor; table = _table;}
    
   @Override
   public void onComplete()
    {
     table.getHeaderTable().getCellEditor(table.getHeaderTable().getSelectedRow(), table.getHeaderTable().getSelectedColumn()).cancelCellEditing();
     table.getHeaderTable().requestFocus();
    }

  }
