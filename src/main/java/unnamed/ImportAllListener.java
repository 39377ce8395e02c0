package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Import all" button action: every row of the list goes to confirmDeleteAll, which imports them
 * from one file.
 */
class ImportAllListener implements ActionListener {
    final StationListEditor owner;

    ImportAllListener(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.confirmDeleteAll(((PermissionTableModel) owner.table.getModel()).getRows());
    }
}
