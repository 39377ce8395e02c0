/*
 * Renders the amount column of the clearing table: each non-null value is reparsed through
 * TNumbersFactory and shown right-aligned, with two decimals ("0.00") on ordinary rows and as a
 * whole number ("0") on rows that CashierTableModel.isCountColumn reports, and unselected cells
 * get a light tint when the renderer was built with highlighted set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountCellRenderer2 extends DefaultTableCellRenderer {

	/**
	 * Fixed per instance; ClearingDocEditor makes a new renderer carrying its current detail flag
	 * each time it configures the columns.
	 */
	final boolean highlighted;
	final ClearingDocEditor owner;
	
	AmountCellRenderer2(ClearingDocEditor owner, boolean highlighted) {
		super();
		this.owner = owner;
		this.highlighted = highlighted;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The superclass fills in the colors and the raw text first; the steps below only replace
        // the text, the background and the alignment.
        Component contents = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value != null) {
        	if (!CashierTableModel.isCountColumn(row))
        		setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0.00")); //$NON-NLS-1$
        	else
        		setText(TNumbersFactory.createNumber(value.toString()).toStringFormatted("0")); //$NON-NLS-1$
        
        };
        
        Color color = new Color(223, 236, 233);
        
        if (!isSelected && highlighted)
        	setBackground(color);
        
        setHorizontalAlignment(JLabel.RIGHT);
        return contents;
    }
};
