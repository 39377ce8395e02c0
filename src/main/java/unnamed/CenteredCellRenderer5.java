/*
 * Table cell renderer that centers its content horizontally; SetTablePanel uses it for the first
 * column.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CenteredCellRenderer5 extends DefaultTableCellRenderer {
	final SetTablePanel owner;

	CenteredCellRenderer5(SetTablePanel owner) {
		super();
		this.owner = owner;
		this.setHorizontalAlignment(SwingConstants.CENTER);
	}
}
