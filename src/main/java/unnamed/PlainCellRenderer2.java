/*
 * Plain renderer for the label column that passes false for selection and focus, so even the
 * selected row keeps its normal colours.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PlainCellRenderer2 extends DefaultTableCellRenderer {
	
	final PosStateDialog dialog;
	
	PlainCellRenderer2(PosStateDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		return super.getTableCellRendererComponent(table, value, false, false,
				row, column);
		
	}
	
}
