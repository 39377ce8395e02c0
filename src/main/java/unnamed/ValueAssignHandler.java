/*
 * Stores an entered or edited value as the item's price. On entry a null value becomes one, and
 * when the item's info reports isDeleted the value is replaced by checkAvailableStock's result. An
 * edit is stored exactly as given.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ValueAssignHandler implements LotHandler {

    final DeliveryVisualEditor table;

    protected ValueAssignHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void onValueEntered(DocumentItem item, INumber value) throws DataException, ShiftException, ProductException, DocumentException {
        INumber priceNetto = (value == null) ? TNumbersFactory.ONE : value;
        if (item.getEditor().getItemInfo().isDeleted()) {
            priceNetto = table.checkAvailableStock(item, priceNetto);
        }
        item.setPrice(priceNetto);
    }

    @Override
    public void onValueEdited(DocumentItem item, INumber value) throws DataException, DocumentException {
        item.setPrice(value);
    }

}
