/*
 * Keeps a document item's lot allocations in step with quantity changes. onValueEdited compares
 * the item's current quantity with the new one and either records one allocation for the whole
 * difference when the item has no lots, allocates or releases the difference over sorted lots
 * under FIFO, or for other costing methods redistributes through LotStrategyFactory and
 * LotSelector.confirmLotSelection; it then stores the new quantity with setMinimum.
 */
package unnamed;

import java.util.Arrays;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Zmiana ilości partii w pozycji dokumentu
 *
 */
class LotQuantityHandler implements LotHandler {

    private PosWindow lotStrategy = null;
    /**
     * When true, the FIFO difference is sign-flipped before it is allocated or released.
     */
    private boolean negate = false;

    public LotQuantityHandler(PosWindow lotQuantity, boolean negate) {
        this.lotStrategy = lotQuantity;
        this.negate = negate;
    }  

    @Override
    public void onValueEntered(DocumentItem item, INumber qty) throws DataException, ConfigException3, DocumentException, MessageException {
        if (item.getUnitOfMeasure() == null) {
            LotSelector.prepareLotLines(item);
        }
    }

    @Override
    public void onValueEdited(DocumentItem item, INumber qty) throws DataException {
        try {
        if (item.getUnitOfMeasure() == null) {
            LotSelector.prepareLotLines(item);
        }
        INumber prior = item.getQuantity(), present = qty;
        if (item.getUnitOfMeasure().getActive()) {
            Lot2[] selection = LotSelector.getLotsFromDocument(item);
            if (selection.length == 0) {
                // Example: quantity 5 edited to 8 gives one allocation of 3 at the item's cost,
                // flagged INCOME_ORIGINAL_LOT_NOT_EXISTS.
                INumber value = present.subtract(prior);
                LotAllocation[] lots = new LotAllocation[1];
                lots[0] = new LotAllocation(value, item.getCost());
                lots[0].setOriginStatus(LotOriginStatus.INCOME_ORIGINAL_LOT_NOT_EXISTS);
                item.setTaxes(lots);
            } else {
                int count = selection.length;
                for (int i = 0; i < count; i++) {
                    UdrIdFactory idFactory = UdrIdFactoryProvider.create();
                    int locationId = idFactory.getIntValue(item.getProductId());
                    INumber available = LotSelector.getStockQuantity(idFactory.getIntValue(selection[i].getProduct()), locationId);
                    // Each selected lot is replaced by an allocation whose quantity and
                    // reservation are the stock quantity LotSelector.getStockQuantity returns for
                    // that lot's product.
                    LotAllocation lot = new LotAllocation(selection[i], available);
                    lot.setReserved(available);
                    selection[i] = lot;
                }
                if (item.getUnitOfMeasure().getMode() == CostingMethod.FIFO) {
                    Arrays.sort(selection, new LotComparator());
                    // An unchanged quantity clears the item's lots by passing an empty array to
                    // setTaxes.
                    if (present.compareTo(prior)==0) {
                        item.setTaxes(new Lot2[0]);
                    } else {
                        // A decrease, e.g. 10 to 7, gives diff 3 (or -3 with negate) for
                        // allocateWithoutStock; an increase from 7 to 10 instead sends 3 to
                        // releaseLotsWithoutStock.
                        if (present.compareTo(prior) < 0) {
                            INumber diff = prior.subtract(present);
                            if (negate) {
                                diff = diff.negate();
                            }
                            LotSelector.allocateWithoutStock(item, diff, selection, item.getCost());
                        } else {
                            if (present.compareTo(prior)>0) {
                                INumber diff = present.subtract(prior);
                                if (negate) {
                                    diff = diff.negate();
                                }
                                LotSelector.releaseLotsWithoutStock(item, diff, selection);
                            }
                        }
                    }
                } else {
                    Lot2[] target = item.getTaxes();
                    target = LotStrategyFactory.distributeLotQuantities(item.getPrice(), present, selection, target);
                    LotSelector.confirmLotSelection(item, present,
                            item.getPrice(), selection, target, lotStrategy, false, 1004, false);
                }
            }
        }
        // Reached after every branch, including items whose unit is not active.
        item.setMinimum(present);
        } catch (NumberFormatException e) {
            
        } catch (Exception ex) {
            // Any exception other than NumberFormatException, DataException included, becomes this
            // fixed-message DataException; a NumberFormatException ends the method silently before
            // setMinimum.
            throw new DataException("Błąd ustawiania ilości partii w pozycji dokumentu");
        }
    }
}
