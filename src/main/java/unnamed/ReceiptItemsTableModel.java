/*
 * Shows an array of OptionEntry values as a three-column table of code, label and value text. It
 * also gives the width and decimal hints that the details panel reads when it sets up renderers.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ReceiptItemsTableModel extends AbstractTableModel
{
	private OptionEntry[] items;
	private String[] columnNames = { 
			Messages2.getInstance().getString("TVEReceiptDetails.Nazwa"),
			Messages2.getInstance().getString("TVEReceiptDetails.Ilosc"),
			Messages2.getInstance().getString("TVEReceiptDetails.Wartosc") };
	final ReceiptDetailsPanel owner;
			
	public ReceiptItemsTableModel(ReceiptDetailsPanel a, OptionEntry[] itemEntries)
	{
		super();
		owner = a;
		items = itemEntries;
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		// A null array gives an empty table rather than an error.
		return items != null ? items.length : 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		OptionEntry oe = items[rowIndex];
		// A null entry shows as an empty string, while a null field of a present entry shows the
		// text "null".
		if (oe == null)
			return "";
		String result = null;
		switch(columnIndex)
		{
		case 0: result = oe.getCode(); break;
		case 1: result = oe.getLabel(); break;
		case 2: result = oe.getValue(); break;
		default:
			result = "???";		
		}
		return result == null ? "null" : result;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		if(columnNames.length < columnIndex)
			return "???";
		else
			return columnNames[columnIndex];
	}
	
	public int getColumnWidth(int columnIndex) {
		switch (columnIndex)
		{
		case 0: return 320;
		case 1: return 65;
		case 2: return 65;
		default:
			return 100;
		}
	}
	
	public int getColumnDecimals(int columnIndex) {
		// Columns 1 and 2 ask for 4 decimals; every other column, including 0, asks for 2.
		switch (columnIndex)
		{
		case 1: return 4;
		case 2: return 4;
		default:
			return 2;
		}
	}
}
