/*
 * Stores an entered or edited value as the item's minimum, with no stock or lot checks. Entry
 * turns a null value into one, while an edit passes the value on unchanged, null included.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SetQuantityHandler implements LotHandler {

    final DeliveryVisualEditor table;

    protected SetQuantityHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void onValueEntered(DocumentItem item, INumber value) throws DataException, DocumentException {
        INumber qty = (value == null) ? TNumbersFactory.ONE : value;
        item.setMinimum(qty);
    }

    @Override
    public void onValueEdited(DocumentItem item, INumber value) throws DataException, DocumentException {
        INumber qty = value;
        item.setMinimum(qty);
    }

}
