/*
 * Handles the import button. With no table row selected, it shows a prompt to choose a profile and
 * stops. Otherwise it takes column 0 of the selected row and passes it to the editor's
 * confirmDelete.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.Receipt2;

class ImportListener  implements ActionListener{
    final StationListEditor owner;

    ImportListener(StationListEditor owner){
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        if (owner.table.getSelectedRow()<0) {
            owner.factory.showMessage(MessageBundle3.getInstance().getString("TVEEditList.Wybierz_profil"), MessageBundle3.getInstance().getString("TVEEditList.Wybierz_profil_dla_ktorego_chcesz_zaimportowac_uprawnienia"));
            return;
        }
        // The cast requires the delegate's table to use a PermissionTableModel.
        Receipt2 selection=((PermissionTableModel)owner.table.getModel()).getItemAt(owner.table.getSelectedRow(), 0);
        owner.confirmDelete(selection);

    }
}
