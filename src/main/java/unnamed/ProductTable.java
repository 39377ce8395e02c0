/*
 * Table that colors each cell by its state. Selected cells are white on blue. Otherwise the row is
 * looked up as an item or a group in the panel's model; on the left-side panel a selected item or
 * a flagged group gets a tinted background, and all other cells are black on white.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ProductTable extends JTable {
    final ProductTablePanel owner;

    ProductTable(ProductTablePanel owner, TableModel model) {
        super(model);
        this.owner = owner;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (isCellSelected(row, column)) {
            // Colors are set on every call because the renderer component is shared between cells.
            c.setBackground(Color.BLUE);
            c.setForeground(Color.WHITE);
        } else {
            // Lookup exceptions are swallowed and leave null; a row with no item is handled as a
            // group.
            ProductEditor prodEditor = null;
            ProductLine5 prodGroup = null;
            try {
                prodEditor = owner.tableModel.getItem(row);
            } catch (Exception e) {
            }
            try {
                prodGroup = owner.tableModel.getGroup(row);
            } catch (Exception e) {
            }
            if (prodEditor == null) {
                // A row without an item must have a group, since isFlagged is called on it.
                if (prodGroup.isFlagged() && owner.leftSide) {
                    c.setBackground(new Color(242, 251, 215));
                    c.setForeground(Color.BLACK);
                } else {
                    c.setBackground(Color.WHITE);
                    c.setForeground(Color.BLACK);
                }
            } else {
                if (prodEditor.isSelected() && owner.leftSide) {
                    c.setBackground(new Color(255, 239, 183));
                    c.setForeground(Color.BLACK);
                } else {
                    c.setBackground(Color.WHITE);
                    c.setForeground(Color.BLACK);
                }
            }
        }
        return c;
    }
}
