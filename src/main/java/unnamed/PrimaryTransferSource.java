/*
 * Exposes the host panel's column list and table as the giving side of a primary transfer, looked
 * up through the listener each time it is called.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JTable;

class PrimaryTransferSource implements SelectionSource {
    final PrimaryTransferListener outer;

    PrimaryTransferSource(PrimaryTransferListener outer) {
        this.outer = outer;
    }

    @Override
    public ArrayList getRows() {
        return outer.host.columns;
    }

    @Override
    public JTable getTable() {
        return outer.host.table;
    }
}
