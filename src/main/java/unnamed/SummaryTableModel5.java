/*
 * One-row summary table laid out like the document list, including the optional leading checkbox
 * column. Each getValueAt call rescans every row of panel.documentSource and returns the total of
 * an amount column as a two-decimal string, so the totals follow the source's current rows after
 * any refresh. All other columns are blank.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SummaryTableModel5 extends AbstractTableModel implements OptionTableModel {

	final DocumentListPanel2 panel;

	SummaryTableModel5(DocumentListPanel2 panel) {
		super();
		this.panel = panel;
	}

	@Override
	public int getOptionIndex(int column) {
		return 0;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		if (panel.multiSelect && columnIndex == 0) {
			return true;
		}

		return super.isCellEditable(rowIndex, columnIndex);
	}

	@Override
	public SelectionOption getOption(final int column) {
		return new SummaryHeaderCell(this, column);
	}

	/**
	 * Does nothing, so the summary table has no sort toggle.
	 */
	@Override
	public void removeOption(final int column) {
	}

	public void refresh() {
		fireTableStructureChanged();
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return panel.multiSelect ? panel.filterController.getNames().length + 1 : panel.filterController.getNames().length;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		// With no documents, every cell is blank, including the checkbox column.
		if (panel.documentSource.getCount() == 0) {
			return "";
		}

		try {
			INumber total;
			String remark;

			int column = panel.multiSelect ? columnIndex - 1 : columnIndex;

			remark = "";

			// The checkbox column keeps an empty key, so it ends blank whether or not the row's id
			// is selected; only a DataException from the id lookup changes that.
			if (column == -1) {
				// multiwybor
				String idName = panel.documentSource.hasField("DocId") ? "DocId" : "ReceiptId";
				if (panel.selectedIds.containsKey(panel.documentSource.getIdentifier(rowIndex, idName).toString())) {
					return "";
				}
			} else {
				remark = panel.filterController.getKeys()[column];
			}

			// Sums TotalBrutto over all rows; if any row fails, the sum restarts from zero over
			// ReceiptTotal.
			if (remark.compareToIgnoreCase("TotalBrutto") == 0) {

				try {
					total = TNumbersFactory.ZERO;
					for (int i = 0; i < panel.documentSource.getCount(); i++) {
						total = total.add(TNumbersFactory.createNumber(panel.documentSource.getBigDecimal(i, remark)));
					}

					return total.toStringFormatted("0.00");

				} catch (Exception e) {
					// w razie niepowodzenia sproboj w polu ReceiptTotal
					total = TNumbersFactory.ZERO;
					for (int i = 0; i < panel.documentSource.getCount(); i++) {
						total = total.add(TNumbersFactory.createNumber(panel.documentSource.getBigDecimal(i, "ReceiptTotal")));
					}

					return total.toStringFormatted("0.00");

				}
			}

			// VAT is derived, not read: the gross total minus the net total. Example: gross 123.00
			// and 24.60 with net 100.00 and 20.00 gives 147.60 minus 120.00 = 27.60.
			if (remark.compareToIgnoreCase("TotalVat") == 0) {

				INumber total2;

				total = TNumbersFactory.ZERO;
				total2 = TNumbersFactory.ZERO;
				for (int i = 0; i < panel.documentSource.getCount(); i++) {
					total = total.add(TNumbersFactory.createNumber(panel.documentSource.getBigDecimal(i, "TotalBrutto")));
					total2 = total2.add(TNumbersFactory.createNumber(panel.documentSource.getBigDecimal(i, "TotalNetto")));
				}

				return total.subtract(total2).toStringFormatted("0.00");
			}

			// These keys are summed from their own fields.
			if (remark.compareToIgnoreCase("Total") == 0 || remark.compareToIgnoreCase("TotalValue") == 0 || remark.compareToIgnoreCase("TotalNetto") == 0
					|| remark.compareToIgnoreCase("ReceiptTotal") == 0) {

				total = TNumbersFactory.ZERO;
				for (int i = 0; i < panel.documentSource.getCount(); i++) {
					total = total.add(TNumbersFactory.createNumber(panel.documentSource.getBigDecimal(i, remark)));
				}

				return total.toStringFormatted("0.00");
			}

			return "";

		} catch (DataException f) {
			return "UdrException";
		}
	}

	@Override
	public String getColumnName(int columnIndex) {

		int column = panel.multiSelect ? columnIndex - 1 : columnIndex;

		if (column == -1) {
			return "";

		}

		return panel.filterController.getNames()[column];
	}

	@Override
	@SuppressWarnings("unchecked")
	public Class getColumnClass(int columnIndex) {
		return getValueAt(0, columnIndex).getClass();
	}

}
