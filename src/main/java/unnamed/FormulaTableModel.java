/*
 * Two-column read-only table for picking one ItemLine, listing a one-based ordinal and each line's
 * name. Rows are read from the database once, in the constructor. If that read fails, the table is
 * empty and the window shows the error. selectRow stores the chosen line, which getSelected later
 * returns.
 */
package unnamed;

import java.awt.Dimension;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

class FormulaTableModel implements ViewSettings
{
	ItemLine selected;
	/**
	 * Not null after construction: a DbException leaves it as an empty array, so getRowCount
	 * returns 0.
	 */
	ItemLine[] rows;

	int[] alignments = {0, 0};
	int[] widths = {35, 100};
	String[] headers = {"LP", UiMessages.getInstance().getString("TMiniMarketFunctions.Nazwa")};

	FormulaTableModel(PosWindow window)
	{
		try
		{
			// getItemLines runs only here, so the rows do not refresh after construction.
			rows = ((DocumentService) MainApplication.getDatabase()).getItemLines();
		}
		catch (DbException ex)
		{
			rows = new ItemLine[0];
			ex.printStackTrace();
			window.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Problem_z_odczytem_listy_formul"), ex.getLocalizedMessage());
		}
	}

	@Override
	public int getColumnCount()
	{
		return 2;
	}

	@Override
	public int[] getAlignments()
	{
		return alignments;
	}

	@Override
	public String[] getHeaders()
	{
		return headers;
	}

	@Override
	public int[] getWidths()
	{
		return widths;
	}

	@Override
	public String[] getColumnNames()
	{
		return headers;
	}

	@Override
	public int getRowCount()
	{
		return rows.length;
	}

	@Override
	public String getTitle()
	{
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz");
	}

	@Override
	public String getHint()
	{
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_wzorzec");
	}

	@Override
	public String getValueAt(int row, int column)
	{
		// Column 0 is the one-based ordinal; column 1 and any higher index both show the line's
		// name.
		switch(column)
        {
            case 0:                
                return String.valueOf(row + 1);          
            case 1:
                return rows[row].getName();
            default:
                return rows[row].getName();
        }
	}

	@Override
	public void selectRow(int i)
	{
		// Keeps the line object; an index past the rows array throws.
		selected = rows[i];
	}

	ItemLine getSelected()
	{
		return selected;
	}

	@Override
	public int getSelectionIndex()
	{
		return -1;
	}

	@Override
	public void setFilter(String value)
	{
		/* brak filtracji */
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return null;
	}

	@Override
	public Class getColumnClass(int column)
	{
        // Column 0 reports INumber although getValueAt returns a string for it; every other index
        // reports String.
        switch(column)
        {
            case 0:
            	return INumber.class;          
            case 1:
            	return String.class;
            default:
            	return String.class;
        }
	}

	@Override
	public void setSortable(boolean sortable)
	{
	}
}
