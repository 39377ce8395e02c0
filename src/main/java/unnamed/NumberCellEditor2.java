/*
 * Table cell editor for numbers. Each edit asks columnProvider for the cell's decimal count,
 * rebuilds the pattern with setDecimals, loads the value into a NumericField2 and selects all of
 * it. The default provider, DecimalsProvider, returns the decimals already stored, so without a
 * custom provider the pattern stays as it was last set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NumberCellEditor2 extends AbstractCellEditor
                                      implements TableCellEditor {

   
   private NumericField2 editor = null;
   private String format = "0.00";
   /**
    * Called with row then column; it is replaced by the provider given to create(Font,
    * IntBinaryOperation).
    */
   IntBinaryOperation columnProvider = null;
   int decimals = 2;

   private NumberCellEditor2(Font font) {

      editor = new NumericField2();
      if (font != null){
         editor.setFont(font);
      }

      editor.setHorizontalAlignment(SwingConstants.LEFT);
      columnProvider = new DecimalsProvider(this);
   }
	
   /**
    * Returns a string built from the field's number with the current pattern, not a number object.
    */
   public Object getCellEditorValue() {
      return editor.getNumber().toStringFormatted(format);
   }


   public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
      //1. dostosuj nowy format:
      this.setDecimals(this.columnProvider.apply(row, column));
      
      //2. przygotuj dane do formatu
      INumber number = null;
      // Strings and other objects go through TNumbersFactory; a null value would fail at
      // value.toString().
      if (value instanceof String){
         number = TNumbersFactory.createNumber((String)value);
      }
      else
      if (value instanceof INumber){
         number = (INumber)value;
      }
      else{
         number = TNumbersFactory.createNumber(value.toString());         
      }
      //3. zapetl komorke      
      editor.setNumber(number);
      editor.selectAll();
      
      Border border = BorderFactory.createCompoundBorder(
          null,
          BorderFactory.createLineBorder(Color.BLACK, 2));

      editor.setBorder(border);
      
      return editor;
   }
   
   /**
    * The given provider replaces the default DecimalsProvider set in the constructor.
    */
   public static NumberCellEditor2 create(Font font, IntBinaryOperation decimalsProvider){
      NumberCellEditor2 editor = new NumberCellEditor2(font);
      editor.columnProvider = decimalsProvider;
      return editor;
   }
   
   public static NumberCellEditor2 create(Font font){
      return new NumberCellEditor2(font);
   }
   
   public static NumberCellEditor2 create(){
      return new NumberCellEditor2(new JLabel().getFont());
   }
   
   
   /**
    * Builds the pattern as "0" followed by a point and one "0" per decimal: 3 gives "0.000", while
    * 0 or a negative count leaves "0".
    */
   public void setDecimals(int decimals){
      this.decimals = decimals;
      this.format = "0";
      while(decimals > 0){
         if (! this.format.contains(".")){
            this.format += ".";
         }
         this.format += "0";
         decimals--;
      }      
      this.editor.setPattern(this.format);
   }
   
}
