/*
 * Read-only table description for choosing one LineItem from a fixed array. It shows an ordinal,
 * the name, the income and outcome product names, the quantity and, only when the session holds
 * the price privilege, a value column. The constructor builds the column list once and fills
 * parallel alignment, width and header arrays from it. getValueAt and getColumnClass switch on the
 * same list, so index i means the same column everywhere. selectRow stores the chosen row, which
 * getSelectedRow returns.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;

class DocumentLinesTableModel implements ViewSettings
{
	/**
	 * Null until selectRow is called; holds the row object itself, not its index.
	 */
	LineItem selected;
	final LineItem[] rows;

	/**
	 * Indexed like columns: entry i of alignments, widths and headers describes columns[i].
	 */
	int[] alignments = null;
	int[] widths = null;
	String[] headers = null;

	ReportColumn[] columns = null;

	UdrIdFactory formatter = null;
	
	/**
	 * Yields five columns, or six with the price privilege; a user without it gets LP, NAME,
	 * INCOMEPRODUCTNAME, OUTCOMEPRODUCTNAME and QUANTITY, in that order.
	 */
	ReportColumn[] buildColumns()
	{

		// Checked only when the model is constructed, so a privilege change later does not alter
		// an existing model's columns.
		boolean showPrice = (MainApplication.getSessionHolder().checkPrivilege(PrivilegeController.showPriceFieldProductShiftDocument) == AvailabilityStatus.AVAILABLE);
		java.util.List<ReportColumn> cols = new ArrayList<ReportColumn>();
		cols.add(ReportColumn.LP);
		cols.add(ReportColumn.NAME);
		cols.add(ReportColumn.INCOMEPRODUCTNAME);
		cols.add(ReportColumn.OUTCOMEPRODUCTNAME);
		cols.add(ReportColumn.QUANTITY);		
		if(showPrice) cols.add(ReportColumn.VALUE);
		return cols.toArray(new ReportColumn[cols.size()]);
	}
	
	DocumentLinesTableModel(PosWindow window, LineItem[] rows)
	{
		this.rows = rows;

		// Used only to turn product ids into integers for the two id column types.
		formatter = UdrIdFactoryProvider.create();

		columns = buildColumns();

		alignments = new int[columns.length];
		widths = new int[columns.length];
		headers = new String[columns.length];

		// Each column type gets a fixed alignment, header and width; LP is the only one with
		// alignment 2, and VALUE is the widest at 105.
		for(int i = 0; i < columns.length; i++)
		{
			switch(columns[i])
            {
                case LP:
		            alignments[i] = 2;
		            headers[i] = "L.P.";
		            widths[i] = 35;
                    break;
                case NAME:
		            alignments[i] = 0;
		            headers[i] = "Nazwa wzorca";
		            widths[i] = 100;
                    break;
                case INCOMEPRODUCTID:
		            alignments[i] = 0;
		            headers[i] = "Przychód towId";
		            widths[i] = 50;
                    break;
                case INCOMEPRODUCTNAME:
		            alignments[i] = 0;
		            headers[i] = "Przychód";
		            widths[i] = 100;
                    break;
                case OUTCOMEPRODUCTID:
		            alignments[i] = 0;
		            headers[i] = "Rozchód towId";
		            widths[i] = 50;
                    break;
                case OUTCOMEPRODUCTNAME:
		            alignments[i] = 0;
		            headers[i] = "Rozchód";
		            widths[i] = 100;
                    break;
                case QUANTITY:
		            alignments[i] = 0;
		            headers[i] = "Ilość";
		            widths[i] = 50;
                    break;
                case VALUE:
		            alignments[i] = 0;
		            headers[i] = "W cenie det. netto";
		            widths[i] = 105;
                    break;
                // Reached for any column type not listed above, giving header ? and width 100.
                default:
		            alignments[i] = 0;
		            headers[i] = "?";
		            widths[i] = 100;
                    break;		            
            }
		}
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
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
		// Returns the same array as getHeaders, so a change made through one shows in the other.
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
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_wzorzec_przesuniecia");
	}

	/**
	 * Switches on the column type, not the raw index; without the price privilege index 5 is past
	 * the list, and that exception is caught below.
	 */
	@Override
	public String getValueAt(int row, int column)
	{
		try
		{
	        switch(columns[column])
	        {
	            case LP:                 
	                // One-based ordinal: row 0 shows 1 and row 9 shows 10.
	                return String.valueOf(row + 1);
	                
	            case NAME:
	                return rows[row].getName();
	                
	            case INCOMEPRODUCTID:	                
	                return String.valueOf(formatter.getIntValue(rows[row].getIncome().getId()));
	                
	            case INCOMEPRODUCTNAME:
	                return rows[row].getIncome().getName();
	               	                
	            case OUTCOMEPRODUCTID:	                
	                return String.valueOf(formatter.getIntValue(rows[row].getOutcome().getId()));
	                
	            case OUTCOMEPRODUCTNAME:
	                return rows[row].getOutcome().getName();

	            case QUANTITY:
	                // Quantity is formatted by the no-trailing-zeros variant with argument 4,
	                // while VALUE below uses the 0.00 pattern.
	                return rows[row].getQuantity().toStringFormattedNoTrailingZeros(4);
	                
	            case VALUE:
	            	return rows[row].getValue().toStringFormatted("0.00");

	            default:
	                return "";
	        }
		}
		catch(Exception ex)
		{
			// Any failure, such as a null income or outcome product or an out-of-range index, is
			// printed and the cell falls through to an empty string.
			ex.printStackTrace();
		}

		return "";
	}

	@Override
	public void selectRow(int i)
	{
		// Keeps the row object; an index outside the rows array throws.
		selected = rows[i];
	}

	LineItem getSelectedRow()
	{
		return selected;
	}

	@Override
	public int getSelectionIndex()
	{
		// Returns -1 no matter what selectRow stored; the selection is reachable only through
		// getSelectedRow.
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
        // LP, QUANTITY, VALUE and any unlisted type report INumber, and the name and id columns
        // report String, although getValueAt returns strings for all of them.
        switch(columns[column])
        {
        	case LP:
        		return INumber.class;
            case NAME:
            	return String.class;
            case INCOMEPRODUCTID:
            	return String.class;
            case INCOMEPRODUCTNAME:
            	return String.class;
            case OUTCOMEPRODUCTID:
            	return String.class;
            case OUTCOMEPRODUCTNAME:
            	return String.class;
            case QUANTITY:
        		return INumber.class;
            case VALUE:
        		return INumber.class;
            default:
            	return INumber.class;	         
        }
	}

	@Override
	public void setSortable(boolean sortable)
	{
	}
}
