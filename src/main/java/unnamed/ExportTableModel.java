/*
 * Read-only table model over a list of TreeNode3 column descriptions and a list of RuleAppliedItem
 * rows, used by the report and passed to the export dialog. Each cell is formatted as a string by
 * matching the column's type name against PromoReportColumn constants, and getOption wraps a
 * column in a RowHeader. Both lists are held by reference and can be swapped through setRows and
 * setColumns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

class ExportTableModel implements OptionTableModel {

	/**
	 * Elements are cast to TreeNode3; a null list makes getColumnCount and every column getter
	 * throw.
	 */
	private List columns = null;
	/**
	 * Elements are cast to RuleAppliedItem; this initial empty list is replaced by the
	 * constructor's argument.
	 */
	private List rows = new ArrayList();

	final PromoReportPanel owner;

	public ExportTableModel(PromoReportPanel owner, List columns, List rows) {
		this.owner = owner;
		this.columns = columns;
		this.rows = rows;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return ((TreeNode3) columns.get(column)).getHeader();
	}

	public int getColumnWidth(int column) {
		return ((TreeNode3) columns.get(column)).getWidth();
	}

	public int getColumnIndex(int column) {
		return ((TreeNode3) columns.get(column)).getIndex();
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
		// Matching is case-sensitive and an unmatched type name yields an empty string. The ID
		// cell joins rule id and external id with a single backslash, so rule 12 with external id
		// 7 gives 12\7; price, base price and discount use the pattern 0.00, quantity 0.000.
		if (columnType.equals(PromoReportColumn.ID.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getRuleId() + "\\"
					+ ((RuleAppliedItem) rows.get(rowIndex)).getExternalId();
		else if (columnType.equals(PromoReportColumn.PRODUCT_NAME.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getProductName();
		else if (columnType.equals(PromoReportColumn.PRODUCT_BARCODE.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getBarcode();
		else if (columnType.equals(PromoReportColumn.RULE_NAME.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getRuleName();
		else if (columnType.equals(PromoReportColumn.DOC_NR.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getOrigin();
		else if (columnType.equals(PromoReportColumn.DOC_CREATION.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getCreation().format("yyyy-MM-dd HH:mm:ss");
		else if (columnType.equals(PromoReportColumn.BASEPRICE.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getBasePrice().toStringFormatted("0.00");
		else if (columnType.equals(PromoReportColumn.PRICE.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getTotalBrutto().toStringFormatted("0.00");
		else if (columnType.equals(PromoReportColumn.DISCOUNT.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getAmount1().toStringFormatted("0.00");
		else if (columnType.equals(PromoReportColumn.QUANTITY.toString()))
			return ((RuleAppliedItem) rows.get(rowIndex)).getAmount3().toStringFormatted("0.000");
		else
			return "";

	}

	/**
	 * Returns the receipt id of the row's item rather than the row's position.
	 */
	public int getRowId(int rowIndex) {
		return ((RuleAppliedItem) rows.get(rowIndex)).getReceiptId();
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	/**
	 * Listeners are not stored, so replacing rows or columns through the setters fires no table
	 * events.
	 */
	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}

	@Override
	public SelectionOption getOption(int index) {
		return new RowHeader(this, index);
	}

	@Override
	public void removeOption(int index) {
	}

	/**
	 * Every row maps to option 0.
	 */
	@Override
	public int getOptionIndex(int row) {
		return 0;
	}

	public void setRows(List rows) {
		this.rows = rows;
	}

	public List getColumns() {
		return columns;
	}

	public void setColumns(List columns) {
		this.columns = columns;
	}

}
