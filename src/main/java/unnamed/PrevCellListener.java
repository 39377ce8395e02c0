/*
 * Toolbar action that moves the selection back to the cell chosen by the form's nextCell.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Przesuwa do poprzedniej komórki
class PrevCellListener implements ActionListener {

    final AbstractDocumentForm owner;
    final ToolbarPanel toolbar;

    PrevCellListener( ToolbarPanel toolbar, AbstractDocumentForm owner ) {
        this.toolbar = toolbar;
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        int column = toolbar.owner.tableView.getTable().getSelectedColumn();
        int row = toolbar.owner.tableView.getTable().getSelectedRow();
        // false asks nextCell for the backward direction. The result is read as [column, row], so
        // the indices are swapped for changeSelection, which takes the row first.
        int[] cellPos = toolbar.owner.nextCell( column, row, false );
        toolbar.owner.tableView.getTable().changeSelection( cellPos[1], cellPos[0], false, false );
    }
}
