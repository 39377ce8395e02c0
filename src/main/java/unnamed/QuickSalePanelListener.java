package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuickSalePanelListener implements TextCallback {

    DeliveryVisualEditor owner;

    /**
     * Pozycja paneli szybkiej sprzedaży
     */
    QuickSalePanel item = null;

    QuantityHolder quantityHolder = null; // obsługa edycji ustalonej ilości

    /**
     * Konstruktor listenera paneli szybkiej sprzedaży
     *
     * @param wlasciciel Właściciel
     * @param element Pozycja szybkiej sprzedaży
     * @param quantity Ilość
     */
    public QuickSalePanelListener( DeliveryVisualEditor wlasciciel, QuickSalePanel element, QuantityHolder quantity ) {
        this.owner = wlasciciel;
        this.item = element;
        this.quantityHolder = quantity;
    }

    @Override
    public void onAccept( String text ) {
        try {
            // The quantity is read from the shared holder, so a value set earlier through the
            // quantity editor applies to this code.
            owner.logger.log( Level.INFO, "Wprowadzenie pozycji poprzez panele szybkiej sprzedaży. Kod: " + text + ", ilość: " + quantityHolder.getQuantity() );

            owner.addProductByCode( text, quantityHolder.getQuantity() );

            owner.refreshRows();

            // Selects the last row, where a newly added item is expected to appear.
            owner.tableView.getTable().setRowSelectionInterval( owner.tableModel.getRowCount() - 1, owner.tableModel.getRowCount() - 1 );
            // przywróć ilość domyślną

            quantityHolder.setQuantity( TNumbersFactory.ONE );
            owner.cardPanelsView.setValue( TNumbersFactory.ONE );
        } catch( DocumentException e ) {
            // Document errors are shown to the user; errors other than stock quantity are also
            // printed. A cancelled or wrong lot selection is only printed: the lot dialog was
            // closed by the user or has already shown its own message.
            switch( e.getErrorType() ) {
                case QUANTITY_STOCK:
                    owner.session.showMessage( "Błąd", e.getMessage() );
                    break;

                case NOT_CONFIRM_SELECT_LOT:
                case INCORRECT_SELECT_LOT:
                    e.printStackTrace();
                    break;

                default:
                    e.printStackTrace();
                    owner.session.showMessage( "Błąd", e.getMessage() );
                    break;
            }
        } catch( DataException e ) {
            // Other data errors, e.g. an unknown product code, are shown too.
            e.printStackTrace();
            owner.session.showMessage( "Błąd", e.getMessage() );
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReject( String text ) {
    }
}
