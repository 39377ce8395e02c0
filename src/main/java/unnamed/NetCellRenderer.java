/*
 * Table renderer and static formatter for percentages. The value -1 is shown as a message text
 * from ReportMessages. Any other BigDecimal is shown as it stands, with a comma and " %" added, in
 * a centred cell.
 */
package unnamed;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer dla pola procentowego. Wartość -1 wyświetlana jest
 * jako tekst z zasobów, pozostałe z przecinkiem i znakiem " %".
 */
class NetCellRenderer extends DefaultTableCellRenderer {

    public NetCellRenderer() {}

    /** Sformatuj wartosc */
    public static String formatPercent(Object value) {
        if (value==null)
            return "";
        else if (value instanceof BigDecimal) {

            BigDecimal biDec = (BigDecimal)value;
            // compareTo ignores scale, so -1, -1.0 and -1.00 all show the message text.
            if (biDec.compareTo(new BigDecimal(-1)) == 0)
                return ReportMessages.getInstance().getString("TVEPosAdminReport.Zw");
            else
                return biDec.toString().replace('.',',') + " %";
        }
        else
            return value.toString();
    }

    /** Sformatuj wartosc */
    @Override
    public void setValue(Object value) {
    	setText(formatPercent(value));
    }

    /** Zwróć komponent */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
		// The super call returns this JLabel renderer, and its alignment is set again on every
		// call.
		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		((JLabel)component).setHorizontalAlignment(SwingConstants.CENTER);
		return component;
	}
}
