package unnamed;

import java.util.Comparator;

//Komparator wierszy wykazu rozliczeń według wybranej kolumny

public class CashierComparator implements Comparator
{
  private boolean ascending = false;
  
  private String columnName = "";
  
  private SelectionTableModel2 dataSource = null;
  
  final CashierReportTable table;
  
  
  public CashierComparator(CashierReportTable ct, boolean asc, String column, SelectionTableModel2 ds)
  {
    table = ct;
    ascending = asc;
    columnName = column;
    dataSource = ds;
  }
  
  //Porównuje dwa obiekty i zwraca wartość porównania; przy sortowaniu malejącym wynik jest odwracany.
  public int compareRecords(Toggleable2 first, Toggleable2 second)
  {
    // The record source does the comparison for this column on the two row states.
    int result = dataSource.countMatches(columnName, first.getState(), second.getState());
    // Negating flips the order. Integer.MIN_VALUE would stay negative, so the source is expected
    // to return small values.
    if (!ascending) { result *= -1;
    }
    return result;
  }
  
  //Metoda delegująca do metody compareRecords. Przyjmuje dwa obiekty jako argumenty i zwraca wartość typu int.
  @Override
  public int compare(Object anObject, Object anotherObject) {
    // Every row must be a Toggleable2; any other type throws ClassCastException during the sort.
    return compareRecords((Toggleable2)anObject, (Toggleable2)anotherObject);
  }
}
