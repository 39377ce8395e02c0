/*
 * Moves selected rows the opposite way from PrimaryTransferListener, from the owner's source table
 * back into the host panel's column table, passing the flag false to moveSelectedColumns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryTransferListener implements ActionListener {
    final ColumnsEditorPanel model;
    final ColumnsPanel host;

    SecondaryTransferListener(ColumnsPanel host, ColumnsEditorPanel model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        host.owner.moveSelectedColumns(new SecondaryTransferSource(this), new SecondaryTransferTarget(this), false);
    }
}
