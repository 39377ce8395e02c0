/*
 * Toolbar action that moves the owner table's selection one row down, and does nothing on the last
 * row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Przesuwa zaznaczenie o wiersz w dol
class DownListener implements ActionListener {

    final AbstractDocumentForm owner;
    final ToolbarPanel toolbar;

    DownListener( ToolbarPanel toolbar, AbstractDocumentForm owner ) {
        this.toolbar = toolbar;
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        int column = toolbar.owner.tableView.getTable().getSelectedColumn();
        
        // For an open document outside editable mode, the move also jumps to the first column
        // instead of keeping the selected one.
        if( !toolbar.owner.isEditableMode() && toolbar.owner.isDocumentOpen() ) {
            column = 0;
        }
        
        int row = toolbar.owner.tableView.getTable().getSelectedRow();
        // With 5 rows, row 3 moves to row 4 and row 4 stays put. With no selection the row is -1,
        // so a non-empty table moves to row 0.
        if( row < toolbar.owner.tableView.getTable().getRowCount() - 1 ) {
            toolbar.owner.tableView.getTable().changeSelection( row + 1, column, false, false );
        }
    }
}
