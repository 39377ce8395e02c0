/*
 * Exposes the host panel's column list and table as the receiving side of a secondary transfer,
 * looked up through the listener each time.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JTable;

class SecondaryTransferTarget implements SelectionSource {
    final SecondaryTransferListener outer;

    SecondaryTransferTarget(SecondaryTransferListener outer) {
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
