/*
 * TableModel decorator that forwards every call to the wrapped model except two. For columns whose
 * type in the column info is ValueSold, it reports BigDecimal as the column class and returns the
 * cell's Double value as a string formatted with the pattern 0.00. All other columns pass through
 * unchanged, and listeners are registered directly on the wrapped model.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ValueSoldFormattingTableModel implements TableModel {
	final ProductReportPanel owner;

	private TableModel delegate;
	private NodeTree columnInfo;

	ValueSoldFormattingTableModel(ProductReportPanel ww, TableModel delegate,
			NodeTree columnInfo) {
		this.owner=ww;
		this.delegate = delegate;
		this.columnInfo = columnInfo;
	}

	
	public void addTableModelListener(TableModelListener l) {
		delegate.addTableModelListener(l);
	}

	public Class getColumnClass(int columnIndex) {
		// The type is matched case-insensitively against the ValueSold constant name; columnInfo
		// must describe every column index the table asks about.
		if (this.columnInfo.getColumn(columnIndex).getType()
				.equalsIgnoreCase(ProductReportColumn.ValueSold.toString()))
			return BigDecimal.class;
		else
			return delegate.getColumnClass(columnIndex);
	}

	public int getColumnCount() {
		return delegate.getColumnCount();
	}

	public String getColumnName(int columnIndex) {
		return delegate.getColumnName(columnIndex);
	}

	public int getRowCount() {
		return delegate.getRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = delegate.getValueAt(rowIndex, columnIndex);

		// The raw value must be a Double for the cast; rows and edits are never remapped, so row
		// indexes are the wrapped model's own.
		if (this.columnInfo.getColumn(columnIndex).getType()
				.equalsIgnoreCase(ProductReportColumn.ValueSold.toString()))
			return TNumbersFactory.createNumber((Double) value).toStringFormatted(
					"0.00");
		else
			return value;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return delegate.isCellEditable(rowIndex, columnIndex);
	}

	public void removeTableModelListener(TableModelListener l) {
		delegate.removeTableModelListener(l);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		delegate.setValueAt(aValue, rowIndex, columnIndex);
	}
}
