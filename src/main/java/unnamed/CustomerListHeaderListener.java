package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.border.TitledBorder;

/**
 * A single click on a column header of the customer list makes that column the sort and search
 * column; clicking the same column again flips the direction, a new column starts ascending.
 */
class CustomerListHeaderListener extends MouseAdapter {

    final CustomerListPanel owner;

    CustomerListHeaderListener(CustomerListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1)
            return;
        int c = owner.table.columnAtPoint(e.getPoint());
        if (c < 0 || !owner.tableModel.isSortable(c))
            return;
        if (owner.currentColumn[0] == c)
            owner.sortAscending = !owner.sortAscending;
        else
            owner.sortAscending = true;
        owner.currentColumn[0] = c;
        owner.tableModel.setColumnFlag(c, owner.sortAscending);
        owner.table.revalidate();
        owner.table.repaint();
        // the search panel is titled with the search column, as after moveToNextColumn
        ((TitledBorder) owner.searchPanel.getBorder()).setTitle(owner.tableModel.getColumnName(c));
        owner.searchPanel.repaint();
        // only the column is stored, not the direction
        owner.columnConfig.removeItemAt(owner.currentColumn[0]);
    }
}
