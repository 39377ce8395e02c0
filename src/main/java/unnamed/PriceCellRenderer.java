/*
 * Colours price cells green when the model marks them highlighted and every other cell white,
 * always with black text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PriceCellRenderer extends DefaultTableCellRenderer {
    final PricePlanPanel owner;

    PriceCellRenderer(PricePlanPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table, 
        Object value, 
        boolean isSelected, 
        boolean hasFocus, 
        int row, 
        int column) { 
        
        Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Both branches set the background because DefaultTableCellRenderer returns the same
        // component for every cell, so a colour from the previous cell would otherwise carry over;
        // this also replaces the selection colour set by super.
        if (owner.tableModel.isPriceColumn(column) && owner.tableModel.isHighlighted(row, column))
            ret.setBackground(new Color(139, 212, 116));
        else
            ret.setBackground(Color.WHITE);
        ret.setForeground(Color.BLACK);
        return ret;
    }
    
}
