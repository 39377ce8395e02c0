/*
 * Renders cells of the product tables built by PromoSetsPanelBuilder, keeping the default text and
 * alignment but colouring each row by the model's flag: rows whose item is not flagged get a red
 * background, flagged rows a white one, and the text is always black.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ColumnCellRenderer extends DefaultTableCellRenderer {

    private ProductTableModel model = null;
    final PromoSetsPanelBuilder panel;

    public ColumnCellRenderer(PromoSetsPanelBuilder panel, ProductTableModel model) {
        super();
        this.panel = panel;
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The colour depends only on the row, not on selection or focus, so a selected row keeps
        // its red or white background.
        if (!model.isRowHighlighted(row)) {
            c.setBackground(Color.RED);
        } else {
            c.setBackground(Color.WHITE);
        }

        c.setForeground(Color.BLACK);

        return c;
    }
}
