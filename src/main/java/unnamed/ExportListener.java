package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.Receipt2;

/**
 * Export button action. It needs a selected row and passes the item in column 0 to openEditor,
 * which exports that profile.
 */
class ExportListener implements ActionListener {
    final StationListEditor owner;

    ExportListener(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.table.getSelectedRow() < 0) {
            owner.factory.showMessage(MessageBundle3.getInstance().getString("TVEEditList.Wybierz_profil"), MessageBundle3.getInstance().getString("TVEEditList.Wybierz_profil"));
            return;
        }
        Receipt2 selection = ((PermissionTableModel) owner.table.getModel()).getItemAt(owner.table.getSelectedRow(), 0);
        owner.openEditor(selection);
    }
}
