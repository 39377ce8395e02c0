/*
 * Exposes the owner's source column list and source table as the giving side of a secondary
 * transfer, looked up through the listener on each call.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JTable;

class SecondaryTransferSource implements SelectionSource {
    final SecondaryTransferListener outer;

    SecondaryTransferSource(SecondaryTransferListener outer) {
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
