/*
 * Toolbar action that moves the owner table's selection one row up, and does nothing on the first
 * row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Przesuwa zaznaczenie o wiersz w gore
class UpListener implements ActionListener {

    final AbstractDocumentForm owner;
    final ToolbarPanel toolbar;

    UpListener( ToolbarPanel toolbar, AbstractDocumentForm owner ) {
        this.toolbar = toolbar;
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        int column = toolbar.owner.tableView.getTable().getSelectedColumn();
        
        // For an open document outside editable mode, the move also jumps to the first column.
        if( !toolbar.owner.isEditableMode() && toolbar.owner.isDocumentOpen() ) {
            column = 0;
        }

        int row = toolbar.owner.tableView.getTable().getSelectedRow();
        // Row 3 moves to row 2. Row 0, or no selection (row -1), leaves the selection unchanged.
        if( row > 0 ) {
            toolbar.owner.tableView.getTable().changeSelection( row - 1, column, false, false );
        }
    }
}
