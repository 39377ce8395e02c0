/*
 * Colours table cells. It takes the aligned default rendering, makes the label opaque and paints
 * red text on selected cells and black otherwise. The background comes from the owner's rowColors
 * list at the cell's row index.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class HighlightCellRenderer5 implements TableCellRenderer {
	
	final AlignedCellRenderer3 defaultRenderer;
	final PromoReportPanel owner;
	
	HighlightCellRenderer5(PromoReportPanel owner) {
		this.owner = owner;
		defaultRenderer = new AlignedCellRenderer3(owner);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		Component cell = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		((JLabel)cell).setOpaque(true);
		// Called for every cell, so rowColors is filled before the lookup below.
		owner.fillRowColors();
		
		if(isSelected)
			cell.setForeground(Color.red);
		else 
			cell.setForeground(Color.black);
	
		cell.setBackground((Color)owner.rowColors.get(row));


		return cell;
	}
}
