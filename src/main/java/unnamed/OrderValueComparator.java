/*
 * Orders two FieldAccessor rows by one named column, choosing the comparison from the column's
 * type: strings compare lexically, while integers and big decimals are wrapped by TNumbersFactory
 * and compared as numbers. Any other type, and any DataException, compares as equal (0), so a sort
 * continues instead of failing.
 */
package unnamed;

import java.util.Comparator;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class OrderValueComparator implements Comparator {
   final String columnName;
   final OrderTableModel owner;
   
   OrderValueComparator(OrderTableModel owner, String columnName) {
      this.owner = owner;
      this.columnName = columnName;
   }

   public int compareRows(FieldAccessor o1, FieldAccessor o2) {
      try {
         // Only o1's type is read; o2's type is not checked.
         switch(o1.getType(this.columnName)) {
            case STRING:
               return o1.getString(this.columnName).compareTo(o2.getString(this.columnName));
            case INTEGER:
               return TNumbersFactory.createNumber(o1.getInteger(this.columnName).intValue()).compareTo(TNumbersFactory.createNumber(o2.getInteger(this.columnName).intValue()));
            case BIGDECIMAL:
               return TNumbersFactory.createNumber(o1.getBigDecimal(this.columnName)).compareTo(TNumbersFactory.createNumber(o2.getBigDecimal(this.columnName)));
            default:
               return 0;
         }
      } catch (DataException e) {
         return 0;
      }
   }

   @Override
   public int compare(Object o1, Object o2) {
      // Raw Comparator entry point: both arguments are cast to FieldAccessor, so any other object
      // throws ClassCastException.
      return this.compareRows((FieldAccessor)o1, (FieldAccessor)o2);
   }
}
