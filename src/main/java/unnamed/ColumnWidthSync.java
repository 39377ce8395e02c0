/*
 * Keeps one summary-table column as wide as the matching main-table column: on any property change
 * it reads the main column's preferred width and sets it on the summary column at the same index.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Synchronizacja szerokości kolumn tabeli danych i sumy - notyfikacja o zmianie
 * szerokości kolumny.
 */
public class ColumnWidthSync implements PropertyChangeListener {
    
    final DocumentListPanel2 panel;
    
    int column;

    ColumnWidthSync(DocumentListPanel2 panel, int column) {
        this.panel = panel;
    	this.column = column;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's own values are not read, so the width is read again from the main table on
        // every notification.
        int width = panel.table.getMainTable().getColumnModel().getColumn(column).getPreferredWidth();
        panel.table.getSummaryTable().getColumnModel().getColumn(column).setPreferredWidth(width);
    }

}
