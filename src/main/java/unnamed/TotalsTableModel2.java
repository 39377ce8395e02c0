/*
 * Read-only table model holding a single totals row for a documents report. The first cell holds
 * the label, and columns whose name in the report's table is one of the listed total columns get
 * that column's total from report.getTotal, formatted as text. Every other cell is an empty
 * string.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

public class TotalsTableModel2 extends DefaultTableModel {
	final DocumentsPanel report;

	public TotalsTableModel2( DocumentsPanel report, String[] colTitles ) {
		super( colTitles, 0 );
		Object[] row;
		this.report = report;
		row = new Object[colTitles.length];
		for (int i = 0; i < colTitles.length; i++) {
			// Index 0 always gets the label. Names are read from report.table while the row length
			// comes from colTitles, so both must list columns in the same order.
			if( i == 0 )
				row[i] =  "Razem:";
			else if ("TotalNetto".equals(report.table.getColumnName(i)))
				row[i] =  report.getTotal(i).toStringFormatted ("0.00");
			else if ("TotalBrutto".equals(report.table.getColumnName(i)))
				row[i] =  report.getTotal(i).toStringFormatted ("0.00");
			else if ("TotalToPay".equals(report.table.getColumnName(i)))
				row[i] =  report.getTotal(i).toStringFormatted ("0.00");
			else if ("DepositSold".equals(report.table.getColumnName(i)))
				row[i] =  report.getTotal(i).toStringFormatted ("0.00");
			else if ("DepositReturned".equals(report.table.getColumnName(i)))
				row[i] =  report.getTotal(i).toStringFormatted ("0.00");
			else if ("DocCounter".equals(report.table.getColumnName(i)))
				row[i] =  report.getTotal(i).toStringFormatted ("0");
			else row[i] = "";
		}

		// The row is built once here. Later changes to the report do not update it.
		addRow(row);
	}
	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only, including the totals row.
		return false;
	}
}
