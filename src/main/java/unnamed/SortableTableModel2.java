/*
 * Wraps the given AbstractTableModel in a SortableTableModel4 and presents it as an option table:
 * getOption turns a column index into a ColumnDescriptor3 titled from columnNames, and
 * removeOption sorts by that column. Other calls pass straight to the sorting model, except that
 * getColumnClass reports BigDecimal for column 3 and getValueAt turns column 2 into date-time text
 * and column 3 into two-decimal text.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SortableTableModel2 implements OptionTableModel {
   private String[] columnNames;
   private int sortColumn;
   private boolean sortAscending;
   SortableTableModel4 sortingModel;
   final ApplicationContext owner;

   SortableTableModel2(ApplicationContext applcationContext, AbstractTableModel abstracttablemodel, String[] columnNames, NodeTree nodetree) {
      this.owner = applcationContext;
      this.columnNames = columnNames;
      sortingModel = new SortableTableModel4(abstracttablemodel);
   }

   @Override
   public int getOptionIndex(int i) {
      return 0;
   }

   @Override
   public SelectionOption getOption(int i) {
      // columnNames must have an entry at i, or ArrayIndexOutOfBoundsException is thrown; a new
      // descriptor is made on each call.
      return new ColumnDescriptor3(this,i, columnNames[i]);
   }

   @Override
   public void removeOption(int i) {
      // Fields start at column 0 and descending, so the first call, with 0 or any other index,
      // sorts ascending; repeating the same index then alternates descending, ascending, and so
      // on.
      if (i == sortColumn && sortAscending) {
          this.sortingModel.sortByColumn(i, false);
          sortAscending = false;
      } else if (i == sortColumn && !sortAscending) {
          this.sortingModel.sortByColumn(i, true);
          sortAscending = true;
      } else {
          this.sortingModel.sortByColumn(i, true);
          sortAscending = true;
      } 
      sortColumn = i;
   }

   @Override
   public void addTableModelListener(TableModelListener tablemodellistener) {
      sortingModel.addTableModelListener(tablemodellistener);
   }

   @Override
   public Class<?> getColumnClass(int i) {
      if (i == 3) {
          return (new BigDecimal(1)).getClass();
      } else {
          return sortingModel.getColumnClass(i);
      } 
   }

   @Override
   public int getColumnCount() {
      return sortingModel.getColumnCount();
   }

   @Override
   public String getColumnName(int i) {
      return sortingModel.getColumnName(i);
   }

   @Override
   public int getRowCount() {
      return sortingModel.getRowCount();
   }

   @Override
   public Object getValueAt(int i, int i_28_) {
      Object object = sortingModel.getValueAt(i, i_28_);
      // Column 2 must hold a CalendarDate and column 3 a Double, or the casts throw
      // ClassCastException; a null in either throws NullPointerException when it is formatted.
      if (i_28_ == 2) {
          return ((CalendarDate)object).format2("dd.MM.yyyy  HH:mm:ss");
      } else if (i_28_ == 3) {
          return TNumbersFactory.createNumber(((Double)object).doubleValue()).round(2).toStringFormatted("0.00");
      } else {
          return object;
      } 
   }

   @Override
   public boolean isCellEditable(int i, int i_29_) {
      return sortingModel.isCellEditable(i, i_29_);
   }

   @Override
   public void removeTableModelListener(TableModelListener tablemodellistener) {
      sortingModel.removeTableModelListener(tablemodellistener);
   }

   @Override
   public void setValueAt(Object object, int i, int i_30_) {
      sortingModel.setValueAt(object, i, i_30_);
   }
}
