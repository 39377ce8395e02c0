/*
 * Renders the name column so group header rows, those whose parameter isRequired, show bold blue
 * and all other rows plain black.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ShortcutCellRenderer extends DefaultTableCellRenderer 
{
	final KeyShortcutsPanel owner;
	ShortcutCellRenderer(KeyShortcutsPanel owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table,  Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The default renderer reuses one component for every cell, so both branches must set font
		// and colour or a header's style would carry into later rows; row is the filtered index,
		// mapped to the full list by getShortcut.
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		ParamSpec spec = this.owner.model.getShortcut(row);
		
		 if(spec.isRequired()){
			 //wiersz grupy wyswietlany jako naglowek
			 cell.setForeground( Color.BLUE );
			 cell.setFont( new java.awt.Font(cell.getFont().getFontName(), Font.BOLD, cell.getFont().getSize()));
			 
		 }else{
			 cell.setFont( new java.awt.Font(cell.getFont().getFontName(), Font.PLAIN, cell.getFont().getSize()));
			 cell.setForeground( Color.BLACK );
		 }
		
		return cell;
	}
}
