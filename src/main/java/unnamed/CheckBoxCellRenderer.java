/*
 * Renders each table cell as a new, centered JCheckBox that uses a CheckIcon built for the owning
 * ProductPanel. The box is selected when the cell value is Boolean true.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class CheckBoxCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
{
	final ProductPanel owner;

	CheckBoxCellRenderer( ProductPanel owner )
	{
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
	{
		JCheckBox checkBox = new JCheckBox();

		checkBox.setHorizontalAlignment( SwingConstants.CENTER );
		checkBox.setIcon( new CheckIcon(this.owner) );

		// Values that are not Boolean, including null, leave the box unselected.
		if( value instanceof Boolean )
		{
			checkBox.setSelected( (Boolean)value );
		}

		this.owner.table.repaint();

		return checkBox;
	}
}
