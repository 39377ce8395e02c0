/*
 * Renders amount cells right-aligned with two decimal places and tints every unselected cell: the
 * one row given at construction gets a pink background, all other rows a pale green-grey.
 * FiscalReportDailyPanel installs a separate instance on each table column after the first.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountCellRenderer4 extends DefaultTableCellRenderer {
	
	final FiscalReportDailyPanel panel;
	
	final int highlightedRow;
	
	AmountCellRenderer4(final FiscalReportDailyPanel panel,  int highlightedRow) {
		this.panel = panel;
		this.highlightedRow = highlightedRow;
	}
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// Passes false for hasFocus, so the superclass never draws a focus border on these cells;
		// the returned component is this renderer.
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, false, row, column);
		
		if ( value != null ) {
			// Parses the value's text as a number and reformats it, so "12.5" shows as "12.50"; a
			// null value keeps the text the superclass set.
			this.setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00"));
		}		
		
		Color white = new Color(223,236,233);
		if ( highlightedRow == row )
			white = new Color(255,204,204);
		
		// Selected cells keep the selection background chosen by the superclass.
		if ( !isSelected)
		   this.setBackground(white);
		
		this.setHorizontalAlignment(SwingConstants.RIGHT);
		return c;
	}
	
}
