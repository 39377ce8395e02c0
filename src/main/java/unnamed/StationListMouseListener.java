package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the station list edits that row, as the edit button does for the
 * selected row.
 */
class StationListMouseListener extends MouseAdapter {
    final StationListEditor owner;

    StationListMouseListener(StationListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            int row = owner.table.rowAtPoint(e.getPoint());
            if (row >= 0) {
                owner.onEdit(((PermissionTableModel) owner.table.getModel()).getItemAt(row, 0));
            }
        }
    }
}
