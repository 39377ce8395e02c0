/*
 * Toggles a sort mark on the clicked column of the product list table, then revalidates and
 * repaints the table and stores that column index in the panel settings.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnHeaderClickListener extends MouseAdapter {

    final TveProductListPanel outer;

    ColumnHeaderClickListener(final TveProductListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only first clicks count: in a double click the first click toggles and the second
        // returns here, so the mark is not flipped back.
        if (e.getClickCount() > 1) {
            return;
        }
        int c = this.outer.tableView.getTable().columnAtPoint(e.getPoint());
        if (!this.outer.conditionTable.isColumnSortable(c)) {
            return;
        }
        // Clicking the already marked column flips enabled, while any other column starts marked;
        // e.g. clicking column 2 twice gives true, then false.
        if (this.outer.selectedColumn[0] == c) {
            this.outer.enabled = !this.outer.enabled;
        } else {
            this.outer.enabled = true;
        }

        this.outer.selectedColumn[0] = c;
        this.outer.conditionTable.setMarkAt(c, this.outer.enabled);
        this.outer.tableView.getTable().revalidate();
        this.outer.tableView.getTable().repaint();
        this.outer.settings.setSelectedIndex(this.outer.selectedColumn[0]);
    }
}
