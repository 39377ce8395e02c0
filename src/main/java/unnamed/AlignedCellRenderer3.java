/*
 * Draws a table cell with the standard label look, then aligns it horizontally by the value the
 * owner's data model gives for that column.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
class AlignedCellRenderer3 extends DefaultTableCellRenderer {
	final PromoReportPanel owner; 
	
	AlignedCellRenderer3(PromoReportPanel owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,	boolean hasFocus, int row, int column) {
		
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// The value must be a Swing alignment constant, or JLabel throws IllegalArgumentException.
		setHorizontalAlignment(owner.dataModel.getColumnIndex(column));
		
		return cell;
	}
}
