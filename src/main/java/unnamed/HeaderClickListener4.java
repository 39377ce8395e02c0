/*
 * Sorts the header table by the column under a single left click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderClickListener4 extends MouseAdapter {
    final SplitTablePanel tables;

    HeaderClickListener4(SplitTablePanel tables) {
        this.tables = tables;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The second click of a double-click reports a count of 2 and is dropped, so only the
        // first click sorts.
        if (e.getClickCount() > 1) {
            return;
        }
        if (e.getButton() == MouseEvent.BUTTON1) {
            int column = tables.headerTable.columnAtPoint(e.getPoint());
            tables.headerTable.sortByColumn(column);
        }
    }
};
