/*
 * Edits the quantity column of the lot table with one reused text field. Starting an edit fills
 * the field with the cell's number at up to three decimals, or zero when the cell is null, and
 * selects all of the text. It also opens the panel's popup keyboard when popups are enabled.
 * Stopping an edit parses the field text back into a number.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityCellEditor extends AbstractCellEditor implements TableCellEditor {

   INumber quantity = TNumbersFactory.ZERO;
   /**
    * The two-decimal initial text is replaced each time an edit starts.
    */
   JTextField field = new JTextField(quantity.toStringFormattedNoTrailingZeros(2));
   final LotSelectionPanel panel;

   public QuantityCellEditor(LotSelectionPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public Object getCellEditorValue() {
      return TNumbersFactory.createNumber(field.getText());
   }

   @Override
   public Component getTableCellEditorComponent(JTable table, Object value,
           boolean isSelected, int row, int column) {
      if (value != null) {
         field.setText(((INumber) value).toStringFormattedNoTrailingZeros(3));
      } else {
         field.setText(TNumbersFactory.ZERO.toStringFormattedNoTrailingZeros(3));
      }
      field.setSelectionStart(0);
      field.setSelectionEnd(field.getText().length());
      // The blue border is applied only for selected cells and is not taken off here, so it stays
      // on the reused field.
      if (isSelected) {
         field.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.blue, 2)));
      }
      if (panel.popupVisible) {
         panel.showEditorPopup(field, panel.table, true);
      }
      return field;
   }
}
