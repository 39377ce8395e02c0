/*
 * Table renderer for dates: it shows a Date value as yyyy-MM-dd, centred in the cell. The static
 * formatDate is also usable outside a table.
 */
package unnamed;

import java.awt.Component;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer dla pola daty w tabeli. Wskazuje pole daty
 * w formacie roku, miesiąca i dnia (YYYY-MM-DD) 
 */
class DateCellRenderer extends DefaultTableCellRenderer {

    public DateCellRenderer() {}

    /** Sformatuj wartosc */
    public static String formatDate(Object value) {
        // A null value shows as an empty cell, and a value that is not a Date is shown through
        // toString without formatting.
        if (value==null)
            return "";
        else if (value instanceof Date)
            return DateFactory.fromDate((Date)value).format("yyyy-MM-dd");
        else
            return value.toString();
    }

    /** Sformatuj wartosc */
    @Override
    public void setValue(Object value) {
    	// DefaultTableCellRenderer calls setValue from getTableCellRendererComponent, so every
    	// cell passes through formatDate.
    	setText(formatDate(value));
    }

    /** Zwróć komponent */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
		// The super call returns this renderer, which is a JLabel, so the cast holds, and the
		// alignment is set again on each call.
		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		((JLabel)component).setHorizontalAlignment(SwingConstants.CENTER);
		return component;
	}

}
