package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Click handler of one side of the set configurator: a click on a group row folds or unfolds the
 * group, a click on an item row picks the item (left side) or returns it (right side); the table
 * is rebuilt afterwards.
 */
class ProductTableMouseListener extends MouseAdapter {

    final ProductTablePanel owner;

    ProductTableMouseListener(ProductTablePanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = owner.table.rowAtPoint(e.getPoint());
        if (row < 0) {
            return;
        }
        owner.tableModel.toggleRow(row);
        owner.refresh();
    }
}
