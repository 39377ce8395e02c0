package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws column 1. Real conditions get the normal look, and the filler marker gets a blank cell.
 */
class TextCellRenderer2 extends DefaultTableCellRenderer {

    private Color defaultBackground = null;
    final Color background;
    final SmartSearchPanel owner;

    TextCellRenderer2(SmartSearchPanel owner, Color background) {
        super();
        this.owner = owner;
        this.background = background;
        this.setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The first unselected painted label's background is remembered once. It is needed to restore normal
        // cells after a filler cell has changed the shared label.
        if (defaultBackground == null && !isSelected) {
            defaultBackground = lbl.getBackground();
        }
        if (column == 1) {
            String text = (String) value;
            // cells carrying this marker are drawn as blank filler
            if (text.equalsIgnoreCase("###*@&@*###")) {
                lbl.setBorder(null);
                lbl.setBackground(background);
                lbl.setText("");
            } else {
                // The same label may have just drawn a filler cell, so its normal background is
                // restored here.
                if (!isSelected) {
                    lbl.setBackground(defaultBackground);
                }
                lbl.setText(text);
            }
        }
        return lbl;
    }
}
