/*
 * Cell renderer that draws the default cell rendering with a yellow background and right-aligned
 * text, whether or not the cell is selected.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class HighlightCellRenderer6 extends DefaultTableCellRenderer
{
	final PricePlanListDialog owner;

	HighlightCellRenderer6( PricePlanListDialog owner )
	{
		this.owner = owner;
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
	{

		// DefaultTableCellRenderer returns itself as the component, so the alignment set on this
		// below applies to the returned component.
		Component component = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		component.setBackground( Color.yellow );
		this.setHorizontalAlignment( SwingConstants.RIGHT );

		return component;
	}
}
