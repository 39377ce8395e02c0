/*
 * Renders each lot table cell as a new right-aligned JTextField. INumber values are shown with the
 * "0.000" pattern, other objects through string concatenation, and null as empty text. Selection
 * colours come from the table, and a focused cell gets a blue border.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import pl.com.galnolix.utilities.numbers.INumber;

class LotCellRenderer implements TableCellRenderer {
	LotCellRenderer(LotSelectionPanel lotselectionpanel) {
		lotSelection = lotselectionpanel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean selected, boolean hasFocus, int row, int column) {
		JTextField jwidget = new JTextField("");
		// instanceof already excludes null, so only the else branch needs the null check.
		if ((obj != null) && (obj instanceof INumber)) {
			jwidget = new JTextField("" + ((INumber) obj).toStringFormatted("0.000"));
		} else {
			if (obj != null)
				jwidget = new JTextField("" + obj);
		}
		jwidget.setFont(jtable.getFont());
		// Cells that are not selected keep the text field's default colours instead of the
		// table's.
		if (selected) {
			jwidget.setBackground(jtable.getSelectionBackground());
			jwidget.setForeground(jtable.getSelectionForeground());
		}
		// A focused cell gets a 2-pixel blue line border; other cells use the look-and-feel's
		// Table.cellBorder.
		if (hasFocus)
			jwidget.setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createLineBorder(Color.blue, 2)));
		else
			jwidget.setBorder(UIManager.getBorder("Table.cellBorder"));
		jwidget.setHorizontalAlignment(JLabel.RIGHT);
		return jwidget;
	}

	final LotSelectionPanel lotSelection;
}
