/*
 * Document-list selector that acts when a row is chosen. It loads that order document from the
 * database, puts it into the owner's order document and redraws the table at its last row. Load or
 * display errors are printed and also shown to the user as a message.
 */
package unnamed;

import javax.swing.event.TableModelEvent;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Selektor dokumentu zamówienia
 */
class OrderDocumentSelector extends AbstractDocumentType {

    final DeliveryVisualEditor owner;

    public OrderDocumentSelector( DeliveryVisualEditor wlasciciel, Processor akont ) {
        super( akont );
        this.owner = wlasciciel;
    }

    @Override
    public String getName() {
        return "Wybierz dokument zamówienia";
    }

    @Override
    public String getDescription() {
        return "Lista dokumentów: zamówienia";
    }

    @Override
    public void setStatus( int rowNo ) {
        try {
            // The chosen row's DocId identifier is loaded through the database's document service,
            // and the result is built as an inactive receipt.
            Value2 docId = source.getIdentifier( rowNo, "DocId" );
            ReceiptState doc = DocumentFactory2.createDocumentFromQuery(
                    ( ( DocumentService ) MainApplication.getDatabase() ).loadDocument( docId, ( AwaitableProgress ) null ),
                    ( DocumentService ) MainApplication.getDatabase(),
                    MainApplication.getLogger(),
                    MainApplication.getDisplayManager(),
                    DocumentType7.INACTIVE_RECEIPT );

            owner.orderDocument.setReceipt( doc );

            // The model is reloaded before the insert event so the table sees the new row count;
            // the selection below is skipped when the table shows no rows.
            owner.dataModel.refreshRows();
            // The event covers rows 0 to count - 1. With zero rows this is the range 0 to -1.
            owner.dataModel.fireTableChanged( new TableModelEvent( owner.dataModel, 0, owner.dataModel.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );

            // przejdź do ostatniej linii
            if( owner.tableView.getTable().getRowCount() > 0 )
                owner.tableView.getTable().setRowSelectionInterval( owner.tableModel.getRowCount() - 1, owner.tableModel.getRowCount() - 1 );

            // przewiń do zaznaczonej linii
            owner.tableView.getTable().scrollRectToVisible( owner.tableView.getTable().getCellRect( owner.tableModel.getRowCount() - 1, 0, true ) );

            owner.tableView.validate();
            owner.tableView.repaint();

            // The owner's own row refresh runs after the table has been redrawn.
            owner.refreshRows();
        } catch( Exception ex ) {
            ex.printStackTrace();
            owner.session.showMessage( "Błąd odczytu dokumentu z bazy", ex.getMessage() );
        }
    }
}
