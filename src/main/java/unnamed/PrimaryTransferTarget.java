/*
 * Exposes the owner's source column list and source table as the receiving side of a primary
 * transfer, looked up through the listener on each call.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JTable;

class PrimaryTransferTarget implements SelectionSource {
    final PrimaryTransferListener outer;

    PrimaryTransferTarget(PrimaryTransferListener outer) {
        this.outer = outer;
    }

    @Override
    public ArrayList getRows() {
        return outer.host.owner.sourceColumns;
    }

    @Override
    public JTable getTable() {
        return outer.host.owner.sourceTable;
    }
}
