package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Export all" button action: every row of the list goes to openEditors, which exports them to one
 * file.
 */
class ExportAllListener implements ActionListener {
    final StationListEditor owner;

    ExportAllListener(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.openEditors(((PermissionTableModel) owner.table.getModel()).getRows());
    }
}
