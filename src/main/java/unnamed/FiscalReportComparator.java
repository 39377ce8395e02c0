package unnamed;

import java.util.Comparator;

//Reprezentuje komparator raportów fiskalnych

public class FiscalReportComparator implements Comparator
{
	private boolean ascending = false;
	
	private String columnName = "";
	
	private SelectionTableModel2 dataSource = null;
	
	final FiscalReportTable table;
	
	
	//Kostruktor klasy FiscalReportComparator
	public FiscalReportComparator(FiscalReportTable ft, boolean b, String column, SelectionTableModel2 dataSource1)
  {
    table = ft;
    ascending = b;
    columnName = column;
    dataSource = dataSource1;
  }
	
	
	//Metoda porównująca dwa rekordy danych
  public int compareRecords(Toggleable2 vr1, Toggleable2 vr2)
  {
    // The data source compares the two row states for the chosen column.
    int result = dataSource.countMatches(columnName, vr1.getState(), vr2.getState());
    // Negated for descending order. Integer.MIN_VALUE would not change sign.
    if (!ascending) { result *= -1;
    }
    return result;
  }
	
	//Metoda compare z interfejsu Comparator
	//Porównuje dwa obiekty według kryterium sortowania kolumny
  @Override
  public int compare(Object o1, Object o2) {
    // A row that is not a Toggleable2 throws ClassCastException during the sort.
    return compareRecords((Toggleable2)o1, (Toggleable2)o2);
  }
}
