/*
 * Moves the selected rows from the host panel's own column table into the owner's source table,
 * passing fresh source and target wrappers and the flag true to moveSelectedColumns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryTransferListener implements ActionListener {
    final ColumnsEditorPanel model;
    final ColumnsPanel host;

    PrimaryTransferListener(ColumnsPanel host, ColumnsEditorPanel model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        host.owner.moveSelectedColumns(new PrimaryTransferSource(this), new PrimaryTransferTarget(this), true);
    }
}
