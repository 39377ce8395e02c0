/*
 * Read-only table model over an InventoryAnalysisPanel's rows list, keeping column headers and the
 * field keys used to read each column as two parallel lists. A row whose ProductName equals
 * "Podsumowanie" (ignoring case) is a summary row: its cells are wrapped in bold HTML and its
 * number column is blank. Other rows are numbered from 1, counting from the nearest summary row
 * above them. removeOption sorts the shared rows list in place with RowValueComparator; listener
 * registration does nothing.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelListener;

class RowTableModel implements OptionTableModel {
   private List columnNames;
   private List columnKeys;
   final InventoryAnalysisPanel owner;

   RowTableModel(InventoryAnalysisPanel owner, String[] columnNames, String[] columnKeys) {
      this.owner = owner;
      // Arrays.asList returns fixed-size lists backed by the given arrays.
      this.columnNames = Arrays.asList(columnNames);
      this.columnKeys = Arrays.asList(columnKeys);
   }

   RowTableModel(InventoryAnalysisPanel owner, List columnNames, List columnKeys) {
      this.owner = owner;
      // The given lists are stored as they are, so later changes to them show up in this model.
      this.columnNames = columnNames;
      this.columnKeys = columnKeys;
   }

   @Override
   public int getOptionIndex(int column) {
      return 0;
   }

   @Override
   public SelectionOption getOption(int column) {
      return new ColumnItem(this, column, (String)this.columnNames.get(column));
   }

   @Override
   public void removeOption(int column) {
      // sorts the rows by the chosen column
      if(this.owner.sortEnabled) {
         String columnKey = (String)this.columnKeys.get(column);
         Collections.sort(this.owner.rows, new RowValueComparator(this, columnKey));
      }

   }

   @Override
   public void addTableModelListener(TableModelListener tableModelListener) {
   }

   @Override
   public Class getColumnClass(int columnIndex) {
      // Columns 4 and 6 to 9 report BigDecimal and all others String.
      switch(columnIndex) {
         case 4:
         case 6:
         case 7:
         case 8:
         case 9:
            return (new BigDecimal(1)).getClass();
         default:
            return String.class;
      }
   }

   @Override
   public int getColumnCount() {
      // The column count comes from the keys, so the header list must be at least as long.
      return this.columnKeys.size();
   }

   @Override
   public String getColumnName(int columnIndex) {
      return (String)this.columnNames.get(columnIndex);
   }

   @Override
   public int getRowCount() {
      return this.owner.rows.size();
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      try {
         if(columnIndex == 0) {
            if(((FieldAccessor)this.owner.rows.get(rowIndex)).getString("ProductName").equalsIgnoreCase("Podsumowanie")) {
               return "";
            } else {
               // row number counted back to the previous summary row
               int i = 0;

               int ind;
               // Walks upward and stops at a summary row. For rows [x, y, S, z, w], rowIndex 4
               // counts w and z and returns 2. If no summary row is found, the loop stops before
               // index 0 and the extra increment counts row 0, so rowIndex 2 gives 3.
               for(ind = rowIndex; ind > 0; --ind) {
                  if(((FieldAccessor)this.owner.rows.get(ind)).getString("ProductName").equalsIgnoreCase("Podsumowanie")) {
                     return i;
                  }

                  ++i;
               }

               ++i;
               return i;
            }
         } else {
            // The type comes from the row's field named by columnKeys; summary rows return the
            // value inside <html><b>...</b></html>, which makes it a String even in number
            // columns.
            switch(((FieldAccessor)this.owner.rows.get(rowIndex)).getType((String)this.columnKeys.get(columnIndex))) {
               case STRING:
                  return ((FieldAccessor)this.owner.rows.get(rowIndex)).getString("ProductName").equalsIgnoreCase("Podsumowanie")?"<html><b>" + ((FieldAccessor)this.owner.rows.get(rowIndex)).getString((String)this.columnKeys.get(columnIndex)) + "</b></html>":((FieldAccessor)this.owner.rows.get(rowIndex)).getString((String)this.columnKeys.get(columnIndex));
               case INTEGER:
                  return ((FieldAccessor)this.owner.rows.get(rowIndex)).getString("ProductName").equalsIgnoreCase("Podsumowanie")?"<html><b>" + ((FieldAccessor)this.owner.rows.get(rowIndex)).getInteger((String)this.columnKeys.get(columnIndex)) + "</b></html>":((FieldAccessor)this.owner.rows.get(rowIndex)).getInteger((String)this.columnKeys.get(columnIndex));
               case BIGDECIMAL:
                  return ((FieldAccessor)this.owner.rows.get(rowIndex)).getString("ProductName").equalsIgnoreCase("Podsumowanie")?"<html><b>" + ((FieldAccessor)this.owner.rows.get(rowIndex)).getBigDecimal((String)this.columnKeys.get(columnIndex)) + "</b></html>":((FieldAccessor)this.owner.rows.get(rowIndex)).getBigDecimal((String)this.columnKeys.get(columnIndex));
               default:
                  return "";
            }
         }
      } catch (DataException e) {
         // A DataException, like an unknown type, gives an empty cell.
         return "";
      }
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   @Override
   public void removeTableModelListener(TableModelListener tableModelListener) {
   }

   @Override
   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
   }
}
