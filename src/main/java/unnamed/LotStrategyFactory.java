/*
 * Creates LotHandler strategies, one new instance per call, and computes target lot quantities for
 * an item. distributeLotQuantities checks whether the item's lots still match the stock lots and,
 * if at most one of them differs (leading zero-reserved lots ignored), rebuilds every item lot
 * with the stock quantity left after taking qty in lot order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LotStrategyFactory {

    public static LotHandler createNoLotStrategy() {
        return new PairedQuantityUpdater();
    }

    public static LotHandler createFifoStrategy(PosWindow ownerForm, DeliveryDocument invoice) {
        return new LotAllocator(ownerForm, invoice);
    }

    public static LotHandler createAltStrategy(PosWindow ownerForm, DeliveryDocument invoice) {
        return new LotQuantityChanger(ownerForm, invoice);
    }

    public static LotHandler createFlagStrategy(PosWindow ownerForm, boolean flag) {
        return new LotQuantityHandler(ownerForm, flag);
    }
    
    /**
     * Returns itemsLots unchanged when qty equals ammount; LotQuantityHandler passes the item's
     * price as ammount.
     */
    static Lot2[] distributeLotQuantities(INumber ammount, INumber qty,
            Lot2[] stockLots, Lot2[] itemsLots) throws ReceiptException2 {     
        INumber rest;
        Lot2[] result;
        if (qty.compareTo(ammount)==0) {
            result = itemsLots;
        } else {
            // Stock lots are keyed by the string form of their product id; a later lot with the
            // same key replaces an earlier one.
            HashMap locations = new HashMap();
            int count = stockLots.length;
            for (int i = 0; i < count; i++) {
                Lot2 item = stockLots[i];
                locations.put(item.getProduct().toString(),
                        item);
            }
            // Sprawdź, czy ilości partii pozycji zgadzają się ze stanem
            boolean stableState = true;
            count = itemsLots.length;
            for (int i = 0; i < count; i++) {
                Lot2 item = itemsLots[i];
                // Every item lot's product must be present among stockLots; a missing key yields
                // null and a NullPointerException here.
                Lot2 stockItem = (Lot2) locations.get(item.getProduct().toString());
                if (stockItem.getReserved().compareTo(item.getReserved())!=0) {
                    stableState = false;
                    break;
                }
            }                
            if (!stableState) {
                // Sprawdź ilość alokacji
                int rcount = 0;
                boolean allempty = true;
                for (int i = 0; i < count; i++) {
                    Lot2 item = itemsLots[i];
                    // Only zero-reserved lots before the first non-zero one are skipped; zeros
                    // after it are still compared.
                    if ((allempty) && (item.getReserved().isZero())) {
                        continue;
                    }
                    allempty = false;
                    Lot2 stockItem = (Lot2) locations.get(item.getProduct().toString());
                    INumber qdiff = stockItem.getReserved();
                    if (item.getReserved().compareTo(qdiff)!=0) {
                        rcount++;
                    }
                }
                // For example three lots with one mismatch count as stable, while two mismatches
                // return itemsLots unchanged.
                stableState = (rcount < 2);
            }
            if (!stableState) {
                result = itemsLots;
            } else {
                ArrayList list = new ArrayList();
                rest = qty;
                count = itemsLots.length;
                for (int i = 0; i < count; i++) {
                    Lot2 item = itemsLots[i];
                    Lot2 stockItem = (Lot2) locations.get(item.getProduct().toString());
                    INumber total = stockItem.getReserved();
                    INumber value = TNumbersFactory.createNumber(total);
                    if (!rest.isZero()) {                       
                        // Stock reserved 4 and 6 with qty 5: the first lot gets 0 and rest drops
                        // to 1, the second gets 6 - 1 = 5; lots reached after rest is zero keep
                        // their full stock quantity.
                        if (rest.compareTo(total)>=0) {
                            value = TNumbersFactory.ZERO;
                            rest = rest.subtract(total);
                        } else {
                            value = total.subtract(rest);
                            rest = TNumbersFactory.ZERO;
                        }
                    }
                    Lot2 lot = new LotAllocation(item, value);
                    list.add(lot);
                }
                result = (Lot2[]) list.toArray(new Lot2[list.size()]);
            }
        }
        return result; 
    }
}
