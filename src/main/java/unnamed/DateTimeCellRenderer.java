package unnamed;

import java.awt.Component;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderer dla pola daty w tabeli. Wskazuje pole daty
 * w formacie roku, miesiąca, dnia i godziny (YYYY-MM-DD HH:MM) 
 */
class DateTimeCellRenderer extends DefaultTableCellRenderer {

    public DateTimeCellRenderer() {}

    /** Sformatuj wartosc */
    public static String formatDateTime(Object value) {
        // A non-Date value is swallowed by the ClassCastException catch and shown as empty text,
        // unlike DateCellRenderer, which falls back to toString.
        if (value==null)
            return "";
        else
            try {
                // Minutes are included; seconds are dropped.
                return DateFactory.fromDate((Date)value).format("yyyy-MM-dd HH:mm");
            } catch (ClassCastException e) {
            } 
        return "";    
    }

    /** Sformatuj wartosc */
    @Override
    public void setValue(Object value) {
    	setText(formatDateTime(value));
    }

    /** Zwróć komponent */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		((JLabel)component).setHorizontalAlignment(SwingConstants.CENTER);
		return component;
	}

}
