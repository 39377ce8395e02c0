/*
 * Wraps another table model and delegates everything except column types and values. Columns 6 and
 * 8 are shown as two-decimal text, and all other columns as empty strings.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PriceFormattingTableModel implements TableModel {
	final ApplicationContext owner;

	private TableModel model;

	PriceFormattingTableModel(ApplicationContext owner, TableModel mod) {
		this.owner = owner;
		this.model = mod;
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		this.model.addTableModelListener(l);
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// Declaring BigDecimal, a Number subclass, for columns 6 and 8 makes a JTable with default
		// renderers right-align them, though the cells hold Strings.
		switch (columnIndex) {
			case 6:
			case 8:
				return (new BigDecimal(1)).getClass();
		}
		return String.class;
	}

	@Override
	public int getColumnCount() {
		return this.model.getColumnCount();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return this.model.getColumnName(columnIndex);
	}

	@Override
	public int getRowCount() {
		return this.model.getRowCount();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case 6:
			case 8:
				try {
					return TNumbersFactory.createNumber(((Double) model.getValueAt(rowIndex, columnIndex)).doubleValue()).toStringFormatted("0.00");
				} catch (Exception exc) {
					return "";
				}
		}
		return "";
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return this.model.isCellEditable(rowIndex, columnIndex);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		this.model.removeTableModelListener(l);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		this.model.setValueAt(aValue, rowIndex, columnIndex);
	}
}
