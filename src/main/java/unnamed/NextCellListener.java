/*
 * Toolbar action that moves the selection forward to the cell chosen by the form's nextCell.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Przesuwa do nastepnej komórki
class NextCellListener implements ActionListener {

    final AbstractDocumentForm owner;
    final ToolbarPanel toolbar;

    NextCellListener( ToolbarPanel toolbar, AbstractDocumentForm owner ) {
        this.toolbar = toolbar;
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        int column = toolbar.owner.tableView.getTable().getSelectedColumn();
        int row = toolbar.owner.tableView.getTable().getSelectedRow();
        // nextCell takes (column, row) and its result is read as [column, row]. changeSelection
        // takes the row first, which is why the indices are swapped; true asks for the forward
        // direction.
        int[] cellPos = toolbar.owner.nextCell( column, row, true );
        toolbar.owner.tableView.getTable().changeSelection( cellPos[1], cellPos[0], false, false );
    }
}
