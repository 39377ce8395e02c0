/*
 * Sets the item's price only on entry: null becomes one, and when the item's info reports
 * isDeleted the value is replaced by the editor's checkAvailableStock result.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ValueEntryHandler implements LotHandler {

    final DeliveryVisualEditor table;

    protected ValueEntryHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void onValueEntered(DocumentItem item, INumber value) throws DataException, ShiftException, ProductException, DocumentException {
        // Example: an empty entry (null) sets the price to ONE unless the stock check returns a
        // different value.
        INumber priceNetto = (value == null) ? TNumbersFactory.ONE : value;
        if (item.getEditor().getItemInfo().isDeleted()) {
            priceNetto = table.checkAvailableStock(item, priceNetto);
        }
        item.setPrice(priceNetto);
    }

    @Override
    public void onValueEdited(DocumentItem item, INumber value) {
        // it does nothing
    }

}
