/*
 * Renders each table cell with the standard Swing renderer, then sets that cell's horizontal
 * alignment from the owning report model's value for the column.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class AlignedCellRenderer2 extends DefaultTableCellRenderer
{
    final LoyaltyRuleReport owner;

    AlignedCellRenderer2( LoyaltyRuleReport owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
        Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        // Alignment is set again on every call because the default renderer returns the same
        // component for every cell.
        setHorizontalAlignment( this.owner.reportModel.getColumnPosition( column ) );
        return c;
    }
}
