/*
 * Backs a two-column picker table. Column 1 shows each register's number as text, and column 0
 * holds an editable check flag per register. The flags live in the selected list, in the same
 * order as registers.getItems(). selectAll and deselectAll rebuild that list, and
 * selectedRegisters reads it back into the checked PaymentForm5 entries.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class PrinterPickerTableModel extends AbstractTableModel 
{
	private ClearingDataSource registers;
	/**
	 * One Boolean per register item. It starts all true because the constructor calls selectAll,
	 * and it is rebuilt whole, so its size matches the item count at the last rebuild.
	 */
	ArrayList selected;
	final PrinterPickerPanel owner;
	
	PrinterPickerTableModel(PrinterPickerPanel a, ClearingDataSource items)
	{
		owner = a;
		registers = items;
		selectAll();
	}
	
	@Override
	public String getColumnName(int col) 
	{
		return(col == 1) ? Messages2.getInstance().getString("TVEPrinterPicker.Numer_kasy") : Messages2.getInstance().getString("TVEPrinterPicker.Wykonac_operacje");
	}
		
	@Override
	public Class getColumnClass(int col) 
	{
		return (col == 1) ? String.class : Boolean.class;  
	}
	
	@Override
	public boolean isCellEditable(int row, int col) 
	{ 
		// Every column except 1 is editable, so only the check flags can change.
		return col != 1? true : false;
	}
	
	@Override
	public int getColumnCount() 
	{ 
		return 2;
	}
	
	@Override
	public int getRowCount()
	{
		return registers.getItems().size();
	}
	
	@Override
	public Object getValueAt(int row, int col)
	{
		return (col != 1) ? selected.get(row) : (Object) ("" + ((PaymentForm5) registers.getItems().get(row)).getNumber());
	}
	
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		// Only Boolean values in column 0 are stored; anything else is ignored without notice.
		if ((col == 0) && (value instanceof Boolean))
		{
			selected.set(row, (Boolean) value);
			fireTableDataChanged();
		}
	}
	
	public void selectAll()
	{
		// Adds one true per item while counting down; for 3 items the list becomes [true, true,
		// true], and for none it stays empty.
		ArrayList aSel = new ArrayList(registers.getItems().size());
		int i = registers.getItems().size();

		while (i > 0)
		{
			aSel.add(Boolean.valueOf(true));
			i--;
		}

		selected = aSel;

		fireTableDataChanged();
	}

	public void deselectAll()
	{
		ArrayList aSel = new ArrayList(registers.getItems().size());
		int i = registers.getItems().size();

		while (i > 0)
		{
			aSel.add(Boolean.valueOf(false));
			i--;
		}	 

	   selected = aSel;

	   fireTableDataChanged();
	}

	public ArrayList selectedRegisters()
	{
		// Walks the flags in order, so the result keeps the data source order; flags [true, false,
		// true] return items 0 and 2.
		ArrayList res = new ArrayList(selected.size());

		for (int i = 0; i < selected.size(); i++)
		{
			if (((Boolean) selected.get(i)).booleanValue())
				res.add((PaymentForm5) registers.getItems().get(i));
		}
	
        return res;
	}
};
