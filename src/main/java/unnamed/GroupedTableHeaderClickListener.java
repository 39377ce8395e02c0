package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Listener na klikniecie w naglowek */
class GroupedTableHeaderClickListener extends MouseAdapter
{
	final GroupedTable table;
	
	GroupedTableHeaderClickListener(GroupedTable table)
	{
		this.table = table;
	}
	
	
  	@Override
  	public void mouseClicked(MouseEvent e)
	{
  		
  		// Wielokrotne klikniecia ignorujemy
  		if ( e.getClickCount() > 1) return;

  		// klikniecie jest tylko lewym przyciskiem
  		int keycode = e.getButton();
  		if ( keycode == MouseEvent.BUTTON1 )
	    {
	    	// kolejnosc sortowania
	    	int irow = table.columnAtPoint(e.getPoint());
	    	// Clicks outside any column give -1 and are ignored.
	    	if ( irow != -1) {
	    		table.sortByColumn(irow);
	    	}
	    }
  	}
}
