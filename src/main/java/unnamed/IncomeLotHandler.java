/*
 * Handles a value entered or edited for an item on an incoming delivery. Both paths store the
 * value, or one when it is null, as the item's minimum. Then, only when the item's info reports
 * isDeleted and the editor's ensureDeliveryPeriod check passes, they open the lot window. On
 * entry, an item with no lots first gets a single LotAllocation built from its price and the
 * info's price value. That lot is marked as an income lot whose original did not exist.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class IncomeLotHandler implements LotHandler {

    final DeliveryVisualEditor table;

    IncomeLotHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void onValueEntered(DocumentItem item, INumber value) throws DataException, DocumentException {
        // A null value falls back to ONE, so an empty entry sets the minimum to 1.
        INumber qty = TNumbersFactory.createNumber(value == null ? TNumbersFactory.ONE : value);
        item.getEditor().getItemInfo().getUnitCount();
        item.setMinimum(qty);
        if (!item.getEditor().getItemInfo().isDeleted()) {
            return;
        }
        if (table.ensureDeliveryPeriod(item)) {
            Lot2[] lots = item.getTaxes();
            // Both a null array and an empty one lead to the single new lot, so the lot window
            // always opens with at least one lot.
            if (lots == null || lots.length == 0) {
                // no lot yet: create one for the incoming quantity
                INumber quantity = item.getEditor().getItemInfo().getPrice();
                lots = new Lot2[1];
                lots[0] = new LotAllocation(item.getPrice(), quantity);
                lots[0].setOriginStatus(LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS);
                item.setTaxes(lots);
            }
            LotSelector.showLotWindow(true, item, table.parentView, table.session);
        }
    }

    @Override
    public void onValueEdited(DocumentItem item, INumber value) throws DataException, DocumentException {
        item.setMinimum(TNumbersFactory.createNumber(value == null ? TNumbersFactory.ONE : value));
        if (!item.getEditor().getItemInfo().isDeleted()) {
            return;
        }
        if (table.ensureDeliveryPeriod(item)) {
            LotSelector.showLotWindow(true, item, table.parentView, table.session);
        }
    }

}
