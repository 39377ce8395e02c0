/*
 * Renders counter cells as right-aligned labels in the table's font, creating a new JLabel on
 * every call.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class CounterCellRenderer implements TableCellRenderer
{
    final DocumentCounterTable table;
    
    CounterCellRenderer(DocumentCounterTable table)
    {
        this.table = table;
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // A null value shows as an empty label; anything else is shown through string
        // concatenation.
        JLabel l = new JLabel("");
        
        if (value != null) {
            l = new JLabel("" + value);
        }
        
        l.setFont(table.getFont());
        
        // Selected cells get the table's selection background and grey text; unselected cells keep
        // the label's defaults.
        if (isSelected) {
            l.setBackground(table.getSelectionBackground());
            l.setForeground(Color.GRAY);
        }
        
        l.setHorizontalAlignment(SwingConstants.RIGHT);
        return l;
    }
    
}
