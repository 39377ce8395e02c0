package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Amounts table of one daily fiscal report: a row for each VAT entry (rate, net, VAT, gross),
 * followed by the totals row at index report.getFlags(), the row the panel highlights. The entry
 * amounts are read the way DailyReport3 adds them up: getDifference net, getTotal VAT, getCounted
 * gross; getExpected is the rate.
 */
class FiscalReportDailyTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = { "Stawka", "Netto", "VAT", "Brutto" };

	private final RuleData report;

	FiscalReportDailyTableModel(RuleData report) {
		this.report = report;
	}

	@Override
	public int getRowCount() {
		return report.getFlags() + 1;
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex == report.getFlags()) {
			switch (columnIndex) {
				case 0: return "Razem";
				case 1: return report.getLimit().asBigDecimal();
				case 2: return report.getThreshold().asBigDecimal();
				case 3: return report.getAmount().asBigDecimal();
			}
			return "";
		}
		ShiftAmounts entry = report.getItem(rowIndex);
		switch (columnIndex) {
			case 0: return entry.getExpected().toStringFormatted("0.00") + " %";
			case 1: return entry.getDifference().asBigDecimal();
			case 2: return entry.getTotal().asBigDecimal();
			case 3: return entry.getCounted().asBigDecimal();
		}
		return "";
	}
}
