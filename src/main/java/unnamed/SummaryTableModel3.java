/*
 * Read-only one-row table model for the report's totals: the quantity and discount totals appear
 * under the QUANTITY and DISCOUNT columns of the shared column list, and every other cell and
 * every column name is empty. The totals and columns can be replaced through the setters.
 */
package unnamed;

import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import pl.com.galnolix.utilities.numbers.INumber;

class SummaryTableModel3 implements TableModel {

	private List columns = null;	
	private INumber quantity = null;	
	private INumber discount = null;	

	final PromoReportPanel owner;

	public SummaryTableModel3(PromoReportPanel owner, List columns, INumber quantity, INumber discount) {
		this.owner = owner;
		this.columns = columns;
		this.quantity = quantity;
		this.discount = discount;
	}

	public void setQuantity(INumber quantity) {
		this.quantity = quantity;
	}
	
	public void setDiscount(INumber discount) {
		this.discount = discount;
	}
	
	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int columnIndex) {
		return "";
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		String columnType = ((TreeNode3) columns.get(columnIndex)).getTypeName();
		// The row index is ignored and type names match case-insensitively; a null total makes its
		// column's cell throw here.
		if (columnType.equalsIgnoreCase(PromoReportColumn.DISCOUNT.toString()))
			return discount.toStringFormatted("0.00");
		else if (columnType.equalsIgnoreCase(PromoReportColumn.QUANTITY.toString()))
			return quantity.toStringFormatted("0.000");
		else
			return "";

	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	/**
	 * Listeners are not kept, so replacing totals or columns notifies no view.
	 */
	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}

	public void setColumns(List columns) {
		this.columns = columns;
	}
}
