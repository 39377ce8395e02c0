/*
 * Renders the first column of the condition table as icons: a cell holding "+" shows the fold
 * icon, "-" shows the clear icon, and any other text is drawn as plain text. Both icons are loaded
 * once in the constructor from classpath resources, and every cell gets the same fixed background
 * colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class ExpandCellRenderer extends DefaultTableCellRenderer {

    private Icon foldIcon = null;
    private Icon clearIcon = null;
    final Color background;
    final SmartSearchPanel owner;

    ExpandCellRenderer(SmartSearchPanel owner, Color background) {
        super();
        this.owner = owner;
        this.background = background;
        this.setHorizontalAlignment(SwingConstants.CENTER);
        String pathIcon1 = "/pl/com/galnolix/pcpos7/application/resources/";
        URL url = ApplicationContext.class.getResource(pathIcon1 + "fold_unfold.png");
        URL url2 = ApplicationContext.class.getResource(pathIcon1 + "24_clear.png");
        foldIcon = new ImageIcon(url);
        clearIcon = new ImageIcon(url2);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The fixed colour replaces whatever the superclass chose, so selected rows are not
        // highlighted in this column.
        lbl.setBackground(background);
        if (column == 0) {
            String text = (String) value;
            Icon icon = null;
            if (text.equalsIgnoreCase("+")) {
                icon = foldIcon;
            } else if (text.equalsIgnoreCase("-")) {
                icon = clearIcon;
            }
            // The same label is reused for every cell, so the icon is cleared for text cells and
            // the text is cleared for icon cells; otherwise a previous cell's icon or text would
            // stay.
            if (icon == null) {
                lbl.setText(text);
                lbl.setIcon(null);
            } else {
                lbl.setText("");
                lbl.setIcon(icon);
            }
        }
        return lbl;
    }
}
