/*
 * Shows the codes held by a PaymentList as a read-only Swing table, one row per entry. getValueAt
 * maps each column to one source accessor, and getColumnName maps it to a bundle label.
 * getColumnCount shows five columns in extended mode and the first three otherwise. Row counts are
 * read from the source on every call, so the table follows the list as it changes.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.table.AbstractTableModel;

/**
 * Klasa modelu tabeli kodow w towarze.
 */
class BarcodeTableModel extends AbstractTableModel {

	private PaymentList			source	= null;
	private boolean							extended			= false;
	private Logger2				logger				= null;
	/**
	 * Kolumna wskazujaca kod domyslny.
	 */
	private final int							defaultColumn		= 2;

	/**
	 * Konstruktor modelu.
	 */
	BarcodeTableModel(PaymentList source, boolean extended, Logger2 logger)
	{
		super();

		this.source		= source;
		this.extended	= extended;
		this.logger		= logger;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		String st = "";

		try
		{
			// Rows past the end of the source, such as row 0 of an empty list, yield false in the
			// Boolean column and an empty string elsewhere.
			if(rowIndex < this.source.size())
			{
				switch(columnIndex)
				{
					case 0: return this.source.getCode(rowIndex); 
					// The value is shown as text built with the pattern 0.00.
					case 1: return new String( this.source.getValue(rowIndex).toStringFormatted("0.00") );
					case 2: return new Boolean(this.source.isEnabled(rowIndex)); 
					case 3: return new String(this.source.getDescription(rowIndex));
					case 4: return Integer.toString( this.source.getTypeId(rowIndex) );
					default: return new String( MessageBundle10.getInstance().getString("TBarcodeListTableModel.brak_danych") );
				}
			}
			else
				return columnIndex == defaultColumn ? new Boolean(false) : st;
		}
		catch (CategoryException | BarcodeFormatException e)
		{	
			// A failing accessor is only logged, and the cell then shows an empty string.
			logger.log(Level.INFO, "", e);
		}
		return st;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column)
	{
		if(column == 0)
			return MessageBundle10.getInstance().getString("TBarcodeListTableModel.Kod");
		else
			if(column == 1)
				return MessageBundle10.getInstance().getString("TBarcodeListTableModel.Mnoznik");
			else
				if(column == 2)
					return MessageBundle10.getInstance().getString("TBarcodeListTableModel.Domyslny");
				else
					if(column == 3)
						return MessageBundle10.getInstance().getString("TBarcodeListTableModel.Nazwa");
					else
						if(column == 4)
							return MessageBundle10.getInstance().getString("TBarcodeListTableModel.Poziom_cen");
		return "";
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int columnIndex)
	{
		// Probes row 0, which also works on an empty source: column 2 gives Boolean and the others
		// give String.
		return getValueAt(0, columnIndex).getClass();
	}

	/**
	 * W zaleznosci od opcji wybranej przez wywolujacego, wyswietlanych jest piec lub trzy kolumny.
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		// In the three-column view the description and type columns are left out.
		return extended == true ? 5 : 3;
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		return source.size();
	}

}
