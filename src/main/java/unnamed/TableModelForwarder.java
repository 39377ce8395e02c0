/*
 * Relays any change in a watched table model as a new whole-table event from the owner's
 * tableModel.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

// Przekierowuje zdarzenia zmian modelu tabeli
class TableModelForwarder implements TableModelListener {

    final AbstractDocumentForm owner;

    TableModelForwarder( AbstractDocumentForm owner ) {
        this.owner = owner;
    }

    /**
     * The incoming event's details are dropped. The single-argument TableModelEvent reports that
     * all rows may have changed, so listeners must refresh fully.
     */
    @Override
    public void tableChanged( TableModelEvent e ) {
        // Przekieruj zdarzenie
        owner.tableModel.notifyListeners( new TableModelEvent( owner.tableModel ) );
    }
}
