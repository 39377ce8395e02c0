/*
 * JTable for the receipt split panel that overrides per-cell rendering to force fixed colours: a
 * blue background with white text for selected cells, and a white background with black text for
 * all others.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class HighlightTable2 extends JTable {

    final ReceiptSplitPanel2 owner;

    HighlightTable2(ReceiptSplitPanel2 owner, TableModel model) {
        super(model);
        this.owner = owner;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // Both branches set both colours because one renderer component is reused for many cells,
        // so a colour left unset would carry over from the previously painted cell.
        Component component = super.prepareRenderer(renderer, row, column);
        if (isCellSelected(row, column)) {
            component.setBackground(Color.BLUE);
            component.setForeground(Color.WHITE);
        } else {
            component.setBackground(Color.WHITE);
            component.setForeground(Color.BLACK);
        }
        return component;
    }
}
