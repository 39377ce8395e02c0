/*
 * Renders cashier statistics cells, highlighting each cashier's name line and right-aligning the
 * value column.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class CashierStatisticsCellRenderer extends DefaultTableCellRenderer
{
	final CashierStatisticsReport report;

	public CashierStatisticsCellRenderer(CashierStatisticsReport report)
	{
		super();
		this.report = report;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel c = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Unselected rows at multiples of 21 get a cyan background: printReport writes a name line
		// plus 20 values per cashier, so rows 0, 21 and 42 are name lines.
		if (!isSelected)
			if (row % 21 == 0)
				c.setBackground(new Color(100, 255, 255));
			else
				c.setBackground(Color.WHITE);
		// 4 and 2 are the SwingConstants RIGHT and LEFT values, so the first column is
		// left-aligned and the others right-aligned.
		c.setHorizontalAlignment(column != 0 ? 4 : 2);
		return c;
	}
}
