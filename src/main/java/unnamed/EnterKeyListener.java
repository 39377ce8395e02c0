/*
 * Toolbar Enter button that replays the press on the owner's table and runs one of the table's own
 * named actions.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterKeyListener implements ActionListener {

    final AbstractDocumentForm owner;
    final ToolbarPanel toolbar;

    EnterKeyListener( ToolbarPanel toolbar, AbstractDocumentForm owner ) {
        this.toolbar = toolbar;
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // The event is rebuilt with the table as its source, so the table action receives it as if
        // it came from the table.
        ActionEvent event = new ActionEvent( toolbar.owner.tableView.getTable(), e.getID(), e.getActionCommand() );
        // Example with 4 rows: rows 0–2 run "AkcjaNaEnter" and row 3 runs "startEditing". With no
        // selection the row is -1, which is below 3, so "AkcjaNaEnter" runs.
        if( toolbar.owner.tableView.getTable().getSelectedRow() < toolbar.owner.tableView.getTable().getRowCount() - 1 ) {
            toolbar.owner.tableView.getTable().getActionMap().get( "AkcjaNaEnter" ).actionPerformed( event );
        } else {
            toolbar.owner.tableView.getTable().getActionMap().get( "startEditing" ).actionPerformed( event );
        }
    }
}
