package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// Klasa pomocnicza to scrollowania tabel.
public class TableScroller 
{
	private JTable table = null;
	
	// Utwórz scroller.
	public static TableScroller create(TableModel model)
	{
		return new TableScroller(model);
	}

	// Dosuñ tabelê do numeru wiersza.
	public void scrollToRow(int num) 
	{
		// Out-of-range rows are ignored, which also covers scrollToLast on an empty table (index
		// -1).
		if (num < 0 || num >= table.getRowCount()) return;
		table.scrollRectToVisible(table.getCellRect(num, 0, true));  
		// Moves the anchor and lead only. The selected rows themselves are not changed.
		table.getSelectionModel().setAnchorSelectionIndex(num); 
		table.getSelectionModel().setLeadSelectionIndex(num); 
	}

	// Dosuñ tabelê do ostatniego wiersza. 
	public void scrollToLast()
	{
		scrollToRow(table.getRowCount()-1);
	}
	
	// Uzyskaj dostêp do tabeli.
	public JTable getTable()
	{
		return table;
	}
	
	// Konstruktor prywatny.
	private TableScroller(TableModel model)
	{
		table = new JTable(model);
	}
}
