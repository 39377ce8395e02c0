/*
 * Two-column view over the owning tab's log list, showing each entry's caption and text. The row
 * count is fixed at 15, the log's cap, and rows past the end of the log show empty strings, so the
 * table always draws 15 lines.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class LogTableModel extends AbstractTableModel {

	final TransmissionProgressTab owner;

	LogTableModel(TransmissionProgressTab owner) {

		super();
		this.owner = owner;
	}

	@Override
	public int getColumnCount() {

		return 2;
	}

	@Override
	public int getRowCount() {

		return 15; // maksymalna ilosc wierszy.
	}

	public int columnWidth(int index) {

		switch (index) {
		case 0:
			return 400;
		case 1:
			return 70;
		default:
			return 100;
		}
	}

	@Override
	public String getColumnName(int column) {

		return "";
	}

	@Override
	public Object getValueAt(int row, int column) {

		switch (column) {
		case 0:
			return row < this.owner.log.size() ? ((ProgressLabel) this.owner.log
					.get(row)).caption
					: "";
		case 1:
			return row < this.owner.log.size() ? ((ProgressLabel) this.owner.log
					.get(row)).text
					: "";
		default:
			return "?";
		}
	}

}
