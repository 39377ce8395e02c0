/*
 * Renders numeric table cells right-aligned on a fixed light background. INumber values are
 * reformatted with two decimals, Integer values with none, and any other value is shown through
 * toString.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountCellRenderer3 extends DefaultTableCellRenderer {

	final PosStateDialog dialog;
	
	AmountCellRenderer3(PosStateDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Selection and focus are passed as false, so the cell keeps its unselected look and gets
		// no focus border. For a null value the text set here by the superclass stays.
		Component c = super.getTableCellRendererComponent(table, value, false, false, row, column);
		
		if (value != null) {
	        if (value instanceof INumber) {
	        	// The value is turned into a string and rebuilt through TNumbersFactory so that
	        	// toStringFormatted can apply the pattern.
	        	setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00")); //$NON-NLS-1$
	        } else
	        if (value instanceof Integer){
	        	setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0")); //$NON-NLS-1$
	        } else {
	        	setText(value.toString());
	        }
		}
		
		setBackground(new Color(223,236,233));
		setHorizontalAlignment(SwingConstants.RIGHT);
		
		return c;

	}

}
