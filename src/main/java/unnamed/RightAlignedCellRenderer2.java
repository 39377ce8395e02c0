/*
 * Table cell renderer that reuses the default renderer and right-aligns the text on every call.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class RightAlignedCellRenderer2 extends DefaultTableCellRenderer {
	public RightAlignedCellRenderer2() {
		super();
	}

	@Override
	public void setValue(Object value) {
		// Text comes from toString, so a null cell value throws NullPointerException instead of
		// showing an empty cell.
		setText(value.toString());
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
			// The cast to JLabel holds because DefaultTableCellRenderer extends JLabel and returns
			// itself.
			Component r = super.getTableCellRendererComponent(table, value, isSelected,
			hasFocus, row, column);
			((JLabel)r).setHorizontalAlignment(SwingConstants.RIGHT);
			return r;
			}
}
