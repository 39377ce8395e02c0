/*
 * Draws table cells in the look of the table's header: centred text in the header's colours and
 * font, with either the given border or the look-and-feel header cell border. One renderer
 * instance is returned for every cell, so each property is set again on every call.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Klasa rysowania wiersza nagłówka tabeli.
 */
class TableHeaderCellRenderer extends DefaultTableCellRenderer {

    Border headerBorder = null;

    TableHeaderCellRenderer() {

    }

    /**
     * @param headerBorder ramka komórki; gdy null, używana jest ramka nagłówka z UIManager
     */
    TableHeaderCellRenderer(Border headerBorder) {
        this.headerBorder = headerBorder;
    }

    //
    // DefaultTableCellRenderer
    //
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // With no table or no header, the colours and font from the previous call stay in place.
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                this.setForeground( header.getForeground() );
                this.setBackground( header.getBackground() );
                this.setFont( header.getFont() );
            }
        }

        this.setHorizontalAlignment(SwingConstants.CENTER);
        // A null value shows as empty text rather than "null".
        this.setText((value == null) ? "" : value.toString());
        if (this.headerBorder == null) {
            Border tableBorder = UIManager.getBorder("TableHeader.cellBorder");
            // If the look and feel defines no such border, the border set earlier is kept.
            if (tableBorder != null)
                this.setBorder(tableBorder);
        } else {
            this.setBorder(this.headerBorder);
        }

        return this;
    }
    //
    // /DefaultTableCellRenderer
    //
}
