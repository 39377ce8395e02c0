package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Builds the component that paints the name of a column group above the grouped table header.
 */
class HeaderLabelFactory
{
    /**
     * A centred label with the text of the group, the font and colours of the table's header and
     * the look and feel's header cell border.
     */
    public Component createLabel(JTable table, Object group)
    {
        JLabel label = new JLabel(group == null ? "" : group.toString(), SwingConstants.CENTER);
        label.setOpaque(true);
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            label.setFont(header.getFont());
            label.setForeground(header.getForeground());
            label.setBackground(header.getBackground());
        }
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return label;
    }
}
