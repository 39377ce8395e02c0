/*
 * Table for SetTablePanel that repaints cells by selection: selected cells get a blue background
 * with white text, all others white with black text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class HighlightTable3 extends JTable {
	final SetTablePanel owner;

	HighlightTable3(SetTablePanel owner, TableModel tableModel) {
		super(tableModel);
		this.owner = owner;
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer,
			int row,
			int column) {
		// The renderer runs first, so these colours replace whatever colours it set.
		Component c = super.prepareRenderer(renderer, row, column);
		if (this.isCellSelected(row, column)) {// pojedycza zaznaczona komorka
			c.setBackground(java.awt.Color.BLUE);
			c.setForeground(java.awt.Color.WHITE);
		} else {
			c.setBackground(Color.WHITE);
			c.setForeground(Color.BLACK);
		}

		return c;
	}

}
