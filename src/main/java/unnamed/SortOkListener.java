package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Maps the selected table row to a sort column kind.
 */
class SortOkListener implements ActionListener {
    final SortColumnDialog owner;

    SortOkListener(SortColumnDialog owner) {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // the row after the last column stands for the original entry order
        if (owner.sortTable.getSelectedRow() == owner.columns.length)
            owner.selectedSort = DocumentColumn.ORYGINAL_INDEKS;
        else if (owner.sortTable.getSelectedRow() >= 0)
            owner.selectedSort = owner.columns[owner.sortTable.getSelectedRow()].getKind();
        // With no row selected the index is -1, and the current sort is kept.
        owner.setModal(false);
    }


}
