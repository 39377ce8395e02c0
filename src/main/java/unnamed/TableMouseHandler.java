package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Click on the conditions table of the search window: acts on the clicked cell.
 */
class TableMouseHandler extends MouseAdapter {
    final SmartSearchPanel owner;

    TableMouseHandler(SmartSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = owner.table.rowAtPoint(e.getPoint());
        int column = owner.table.columnAtPoint(e.getPoint());
        if (row >= 0 && column >= 0) {
            owner.onCellAction(column, row);
        }
    }
}
