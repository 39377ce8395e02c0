/*
 * Adapter that wraps the given model in a SortableTableModel4 and forwards most table calls to it.
 * removeOption sorts the wrapped model: choosing the last sorted column again flips the direction,
 * and any other column sorts ascending. Cells of the ValueSold column, or of column 3 when the
 * panel has no column specification, report BigDecimal as their class and are returned as Double
 * values formatted with the pattern 0.00.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SortableTableModel implements OptionTableModel {

	private String[] columnNames;
	private boolean ascending;
	/**
	 * lastSortColumn starts at 0 and ascending at false, so a first removeOption(0) matches the
	 * last column, sees descending and sorts ascending.
	 */
	private int lastSortColumn;
	SortableTableModel4 sorter;
	final ProductReportPanel owner;

	SortableTableModel(ProductReportPanel ww, AbstractTableModel model,
			String[] originalColNames) {
		super();
		this.owner=ww;
		this.columnNames = originalColNames;
		sorter = new SortableTableModel4(model);

	}

	
	public int getOptionIndex(int column) {
		return 0;
	}

	
	public SelectionOption getOption(int column) {
		// Each call builds a new descriptor titled from the constructor's column names, not from
		// the sorter's names.
		return new ColumnDescriptor2(this, column, columnNames[column]);
	}


	public void removeOption(int chosenColumn) {
		if (chosenColumn == lastSortColumn)
			if (ascending) {
				sorter.sortByColumn(chosenColumn, false);
				ascending = false;
			} else {
				sorter.sortByColumn(chosenColumn, true);
				ascending = true;
			}
		else {
			sorter.sortByColumn(chosenColumn, true);
			ascending = true;
		}

		lastSortColumn = chosenColumn;
	}


	public void addTableModelListener(TableModelListener l) {
		sorter.addTableModelListener(l);
	}

	public Class getColumnClass(int column) {

		// With a column specification, the column type is matched case-insensitively against the
		// ValueSold constant name; without one, column 3 is treated as the value column.
		if (owner.columnSpec != null) {
			if (owner.columnSpec.getColumn(column).getType()
					.equalsIgnoreCase(ProductReportColumn.ValueSold.toString()))
				return BigDecimal.class;
			else
				return sorter.getColumnClass(column);
		} else
			if (column == 3)
				return (new BigDecimal(1)).getClass();
			else
				return sorter.getColumnClass(column);

	}

	public int getColumnCount() {
		return sorter.getColumnCount();
	}

	public String getColumnName(int column) {
		return sorter.getColumnName(column);
	}

	public int getRowCount() {
		return sorter.getRowCount();
	}

	public Object getValueAt(int row, int column) {
		if (owner.columnSpec != null) {

			Object value = sorter.getValueAt(row, column);

			if (owner.columnSpec.getColumn(column).getType()
					.equalsIgnoreCase(ProductReportColumn.ValueSold.toString()))
				return TNumbersFactory.createNumber((Double) value).toStringFormatted(
						"0.00");
			else
				return value;
		} else
		if (column == 3)
			return TNumbersFactory.createNumber(
					(Double) sorter.getValueAt(row, column)).round(2).toStringFormatted(
					"0.00");
		else
			return sorter.getValueAt(row, column);

	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return sorter.isCellEditable(rowIndex, columnIndex);
	}

	public void removeTableModelListener(TableModelListener l) {
		sorter.removeTableModelListener(l);
	}

	public void setValueAt(Object aValue, int row, int column) {
		sorter.setValueAt(aValue, row, column);
	}

}
