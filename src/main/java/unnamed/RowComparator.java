package unnamed;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Orders report rows by the BigDecimal in one column. Every row must hold a non-null BigDecimal
 * there, or a cast or NullPointerException follows.
 */
class RowComparator implements Comparator {

 /**
  * Tworzy nowy komparator, dla otrzymanej kolumny.
  */
 public RowComparator(VatTurnoverTableModel model, int column, boolean asc) {
   this.model = model;
   this.column = column;
   this.ascending = asc;
 }

 /**
  * Porownuje wiersze wg wartosci BigDecimal w wybranej kolumnie.
  */
 public int compareRows(Object[] o1, Object[] o2) {
   BigDecimal d1 = (BigDecimal)o1[column];
   BigDecimal d2 = (BigDecimal)o2[column];
   // Descending order negates the compareTo result.
   return ascending? d1.compareTo(d2) : -1*d1.compareTo(d2);
 }

 /**
  * implements java.util.Comparator
  */
 @Override
 public int compare(Object o1, Object o2) {
   return compareRows((Object[]) o1, (Object[]) o2);
 }

  private int column = 0;
  private boolean ascending = true;
final VatTurnoverTableModel model;

}
