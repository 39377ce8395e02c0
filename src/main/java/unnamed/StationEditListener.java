package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.Receipt2;

/**
 * Edit button action of the station list: the item of the selected row goes to onEdit; with no
 * selection onEdit gets null and the delegate tells the user that nothing was chosen.
 */
class StationEditListener implements ActionListener {
    final StationListEditor owner;

    StationEditListener(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = owner.table.getSelectedRow();
        Receipt2 selection = row < 0 ? null : ((PermissionTableModel) owner.table.getModel()).getItemAt(row, 0);
        owner.onEdit(selection);
    }
}
