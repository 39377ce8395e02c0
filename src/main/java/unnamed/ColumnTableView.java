/*
 * Table model that passes every data decision back to the owning form: new row index, row
 * validity, reloading and loading rows all call into AbstractDocumentForm. This class only
 * connects its constructor arguments to the base model.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Klasa definiująca model widoku dla tabeli danych
 */
@SuppressWarnings("serial")
class ColumnTableView extends EditableTableModel {

    final AbstractDocumentForm owner;

    public ColumnTableView( AbstractDocumentForm owner, ColumnDescriptor[] columns, String title ) {
        super( columns, title, 2 );
        this.owner = owner;
    }

    @Override
    protected int newRowIndex() {
        // Asks the form to insert one row and uses the returned value as the index of the new row.
        return owner.insertRows( Integer.valueOf( 1 ) );
    }

    @Override
    protected boolean isRowValid( int row ) {
        return owner.isValidRow( row );
    }

    @Override
    protected void reload() {
        owner.reloadData();
    }

    @Override
    protected ArrayList loadRows() {
        return owner.createRows();
    }

}
