/*
 * Shows a cell's value as plain centered text without a focus border; FiscalReportDailyPanel uses
 * it for column 0 of its table.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CenteredCellRenderer2 extends DefaultTableCellRenderer {
	
	final FiscalReportDailyPanel panel;
	
	CenteredCellRenderer2(final FiscalReportDailyPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// False for hasFocus means no focus border is drawn.
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, false, row, column);

		if ( value != null ) {
			this.setText(value.toString());
		}		
		this.setHorizontalAlignment(SwingConstants.CENTER);
		return c;
	}
	
}
