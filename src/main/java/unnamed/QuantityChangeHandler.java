/*
 * Reacts to edits of an item's weight, volume, cost or margin. Each handler first stores the new
 * value, and cost and margin edits also clear the fixed flag and set the active flag. Then, only
 * when the item's info reports isDeleted and the editor's ensureDeliveryPeriod check passes, the
 * lot window opens for the item.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class QuantityChangeHandler implements ReceiptActionHandler {

    final DeliveryVisualEditor table;

    QuantityChangeHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void onWeightChanged(DocumentItem item, INumber quantity) throws TypedMessageException, DataException, DocumentException {
        // The value is stored before the checks, so it is kept even when the lot window does not
        // open.
        item.setWeight(quantity);
        if (!item.getEditor().getItemInfo().isDeleted()) {
            return;
        }
        if (!table.ensureDeliveryPeriod(item)) {
            return;
        }
        LotSelector.showLotWindow(true, item, table.parentView, table.session);
    }

    @Override
    public void onVolumeChanged(DocumentItem item, INumber quantity) throws DataException, DocumentException {
        item.setVolume(quantity);
        if (!item.getEditor().getItemInfo().isDeleted()) {
            return;
        }
        if (!table.ensureDeliveryPeriod(item)) {
            return;
        }
        LotSelector.showLotWindow(true, item, table.parentView, table.session);
    }

    @Override
    public void onCostChanged(DocumentItem item, INumber price) throws DataException, DocumentException {
        item.setCost(price);
        // Only cost and margin edits reset fixed to false and active to true; weight and volume
        // edits leave both flags alone.
        item.setFixed(false);
        item.setActive(true);
        if (!item.getEditor().getItemInfo().isDeleted()) {
            return;
        }
        if (!table.ensureDeliveryPeriod(item)) {
            return;
        }
        LotSelector.showLotWindow(true, item, table.parentView, table.session);
    }

    @Override
    public void onMarginChanged(DocumentItem item, INumber margin) throws DataException, DocumentException {
        item.setMargin(margin);
        item.setFixed(false);
        item.setActive(true);
        if (!item.getEditor().getItemInfo().isDeleted()) {
            return;
        }
        if (!table.ensureDeliveryPeriod(item)) {
            return;
        }
        LotSelector.showLotWindow(true, item, table.parentView, table.session);
    }

}
