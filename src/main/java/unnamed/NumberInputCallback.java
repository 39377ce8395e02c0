/*
 * Takes a number accepted in a numeric dialog and writes it into the text field with three digits
 * and no trailing zeros. It then runs the header table's named Enter action to commit the edit.
 */
package unnamed;

import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberInputCallback implements NumberAcceptCallback
  {
   AbstractDocumentForm editor;
   JTextField vc;
   SplitTablePanel table;
    
   NumberInputCallback(AbstractDocumentForm _editor, JTextField _vc, SplitTablePanel _table) {super(); editor = _editor; vc = _vc; table = _table;}
    
   @Override
   public void onNumberAccept(INumber number, String valueText)
     { 
      int number_of_digits = 3;
      vc.setText(number.toStringFormattedNoTrailingZeros(number_of_digits));
      try
        {
         // The action is looked up by name and called with a null event. If it fails with
         // NumberFormatException, the cell edit is cancelled instead, and focus returns to the
         // header table either way.
         table.getHeaderTable().getActionMap().get("AkcjaNaEnter").actionPerformed(null);
        }
      catch (NumberFormatException ex)
        {
         ex.printStackTrace();
         table.getHeaderTable().getCellEditor(table.getHeaderTable().getSelectedRow(), table.getHeaderTable().getSelectedColumn()).cancelCellEditing();
        }
           
        table.getHeaderTable().requestFocus();
      }
  }
