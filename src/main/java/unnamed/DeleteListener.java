package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button action of the station list: the selected row index goes to selectItem, which hands
 * it to the delegate; nothing happens without a selection.
 */
class DeleteListener implements ActionListener {
    final StationListEditor owner;

    DeleteListener(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = owner.table.getSelectedRow();
        if (row >= 0) {
            owner.selectItem(row);
        }
    }
}
