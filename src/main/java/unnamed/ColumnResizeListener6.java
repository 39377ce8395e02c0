/*
 * On each resize of the watched component, copies every table column's current width into the
 * panel settings where it differs from getItemHeight(i), then calls reset once if anything
 * changed.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ColumnResizeListener6 extends ComponentAdapter {

    final TveProductListPanel outer;

    ColumnResizeListener6(final TveProductListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // isSave lets reset run once after the loop rather than once per column, and not at all
        // when every width already matches.
        boolean isSave = false;

        for (int i = 0; i < this.outer.tableView.getTable().getColumnCount(); ++i) {
            int w = this.outer.tableView.getTable().getColumnModel().getColumn(i).getWidth();

            if (w != this.outer.settings.getItemHeight(i)) {
                this.outer.settings.setSize(i, w);
                isSave = true;
            }
        }

        if (isSave) {
            this.outer.settings.reset();
        }
    }
}
