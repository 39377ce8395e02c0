/*
 * Property listener that copies the preferred width of one report-table column to the same column
 * of the summary table, and when the panel has a column specification, stores that width there and
 * saves it.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColumnWidthListener3 implements PropertyChangeListener {
	int columnIndex = 0;
	final ProductReportPanel owner;

	ColumnWidthListener3(ProductReportPanel ww, int columnIndex) {
	super();
		owner=ww;
	this.columnIndex = columnIndex;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		int width = owner.reportTable.getTable().getColumnModel().getColumn(columnIndex)
				.getPreferredWidth();
		owner.reportTable.getSummaryTable().getColumnModel().getColumn(columnIndex)
				.setPreferredWidth(width);

		if (owner.columnSpec != null) {
			owner.columnSpec.getColumn(columnIndex).setWidth(width);
			owner.columnSpec.save();
		}

	}

}
