package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Lot-mode counterpart of the value entry handler: an entered quantity goes through the stock
 * check, the lot mode choice and the lot allocation of the lot selection handler; a later edit of
 * the value does nothing, as in the value entry handler.
 */
public class DefaultLotHandler implements LotHandler {

    final DeliveryVisualEditor table;

    protected DefaultLotHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void onValueEntered(DocumentItem item, INumber value) throws DataException, ShiftException, ProductException, DocumentException, MessageException {
        new LotSelectionHandler(table).onValueEntered(item, value);
    }

    @Override
    public void onValueEdited(DocumentItem item, INumber value) {
        // it does nothing
    }

}
