/*
 * Table renderer and static formatter for numbers. A BigDecimal is rounded to two places and
 * printed with a comma, right-aligned. BranchReportSource also uses formatDecimal for printed
 * amounts.
 */
package unnamed;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer dla pola wartości liczbowej. Dwa miejsca po przecinku, wyrównanie do prawej.
 */
class DecimalCellRenderer extends DefaultTableCellRenderer {

	public DecimalCellRenderer() {}

	/** Sformatuj wartosc */
	public static String formatDecimal(Object value) {
		// A null value shows as an empty cell.
		if (value == null)
			return "";
		else if (value instanceof BigDecimal) {
			// ROUND_HALF_UP rounds a half away from zero. For example, 12.345 becomes 12.35 and
			// prints as 12,35, while 1 becomes 1.00 and prints as 1,00.
			BigDecimal biDec = ((BigDecimal)value).setScale(2, BigDecimal.ROUND_HALF_UP);
			return biDec.toString().replace('.', ',');
		}
		else
			return value.toString();
	}

    /** Sformatuj wartosc */
    @Override
    public void setValue(Object value) {
    	setText(formatDecimal(value));
    }

    /** Zwróć komponent */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
		// The super call returns this JLabel renderer, and right alignment lines up the decimal
		// commas.
		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		((JLabel)component).setHorizontalAlignment(SwingConstants.RIGHT);
		return component;
	}

}
