/*
 * Handles quantity entry for lot-tracked items. onValueEntered turns a null value into one and
 * replaces it with checkAvailableStock's result when the item's info reports isDeleted. It asks
 * for a lot mode if the item has no lot settings yet, then passes on to onValueEdited. When lot
 * settings are active, that method loads and orders the product's lots. It then lets the user pick
 * lots in TABLE mode or allocates the quantity automatically, and finally stores the quantity as
 * the item's minimum.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LotSelectionHandler implements LotHandler {

    final DeliveryVisualEditor table;

    protected LotSelectionHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void onValueEntered(DocumentItem item, INumber value) throws DataException, ConfigException3, ShiftException, ProductException, DocumentException, MessageException {
        INumber qty = (value == null) ? TNumbersFactory.ONE : value;
        if (item.getEditor().getItemInfo().isDeleted()) {
            qty = table.checkAvailableStock(item, qty);
        }
        if (item.getUnitOfMeasure() == null) {
            LotSelector.chooseLotMode(table.parentView, item, table.session);
        }
        onValueEdited(item, qty);
    }

    @Override
    public void onValueEdited(DocumentItem item, INumber value) {
        try {
            // Any exception in the steps below, including one raised when the lot settings are
            // null, is printed and not rethrown, which leaves the item's minimum unchanged.
            LotSettings itemAttributes = item.getUnitOfMeasure();

            if (itemAttributes.getActive()) {
                CostingMethod lotMode = itemAttributes.getMode();

                if (lotMode == CostingMethod.FIFO) {
                    LotSelector.refreshLots(item);
                }

                // Lots come from the session for this product and are sorted with LotComparator
                // before any reordering below.
                Lot2[] lots = ReceiptRefundFactory.getSession().getSession().findLots(item.getEditor().getItemInfo().getProductId(), null, false);
                Arrays.sort(lots, new LotComparator());

                if (lotMode == CostingMethod.FIFO) {
                }

                if (itemAttributes.getAutoRelease()) {
                    // lots matching the item's code go first
                    ArrayList<Lot2> selectedLots = new ArrayList<>();
                    ArrayList<Lot2> lotList = new ArrayList<>();
                    for (int i = 0; i < lots.length; i++) {
                        if (lots[i].getCode().equalsIgnoreCase(item.getComment())) {
                            selectedLots.add(lots[i]);
                        } else {
                            lotList.add(lots[i]);
                        }
                    }
                    // In TABLE mode only lots whose code matches the item's comment, ignoring
                    // case, are kept; other modes append the rest after them, re-sorted. Example:
                    // comment "A1" with lots a1, B2 and C3 gives [a1] in TABLE mode, and a1
                    // followed by B2 and C3 in LotComparator order otherwise.
                    if (lotMode != CostingMethod.TABLE) {
                        Collections.sort(lotList, new LotComparator());
                        selectedLots.addAll(lotList);
                    }
                    lots = selectedLots.toArray(new Lot2[selectedLots.size()]);
                }

                if (lotMode == CostingMethod.TABLE) {
                    // A non-null result from the lot window replaces the quantity stored as the
                    // minimum below; null keeps the entered value.
                    INumber newQuantity = LotSelector.selectLotsForChange(item, value, item.getPrice(), DocumentColumn.PRODUCTCOUNT, itemAttributes.getEnabled(), lots, null, null, table.session, table.parentView);
                    if (newQuantity != null) {
                        value = newQuantity;
                    }
                } else {
                    LotSelector.allocateFromLots(item, value, lots, null);
                }
            }

            item.setMinimum(value);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
