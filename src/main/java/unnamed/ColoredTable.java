/*
 * JTable whose cell colours are fixed by selection state: selected cells are white on blue and all
 * others are black on white, whatever the cell renderer would choose.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ColoredTable 
extends JTable {
    
    final ProductTablePanel2 
            outer;

    ColoredTable(final ProductTablePanel2 outer, TableModel model) {
        super(model);
        this.outer = outer;
    }

    @Override		
    public Component prepareRenderer(TableCellRenderer rend, int row, int col) {

        // Renderers such as DefaultTableCellRenderer reuse one component for many cells, so both
        // branches set background and foreground on every call. Otherwise a colour set for one
        // cell would carry over to the next cell drawn.
        Component result = super.prepareRenderer(rend, row, col);
        if (isCellSelected(row, col)) {
            result.setBackground(Color.BLUE);
            result.setForeground(Color.WHITE);
        } else {
            result.setBackground(Color.WHITE);
            result.setForeground(Color.BLACK);
        }
        return result;
    }
}
