package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Factory for the lot handling strategies.
 */
public class LotStrategyFactory {

    public static LotHandler createNoLotStrategy() {
        return new NoLotStrategy();
    }

    public static LotHandler createFifoStrategy(PosWindow ownerForm, DeliveryDocument invoice) {
        return new FifoLotStrategy(ownerForm, invoice);
    }

    public static LotHandler createAltStrategy(PosWindow ownerForm, DeliveryDocument invoice) {
        return new AltLotStrategy(ownerForm, invoice);
    }

    public static LotHandler createFlagStrategy(PosWindow ownerForm, boolean flag) {
        return new LotQuantityHandler(ownerForm, flag);
    }
    
    /**
     * Recomputes lot allocations for a new quantity qty. If qty equals ammount, or if more than
     * one lot's reserved amount differs from stock, itemsLots is returned unchanged. Otherwise qty
     * is consumed from the lots in order: for lots of 5 and 3 with qty 6, the results are 0 and 2.
     */
    static Lot[] distributeLotQuantities(INumber ammount, INumber qty,
            Lot[] stockLots, Lot[] itemsLots) {     
        INumber rest;
        Lot[] result;
        if (qty.compareTo(ammount)==0) {
            result = itemsLots;
        } else {
            HashMap locations = new HashMap();
            int count = stockLots.length;
            for (int i = 0; i < count; i++) {
                Lot item = (Lot) stockLots[i];
                locations.put(item.getProduct().toString(),
                        item);
            }
            // Sprawdź, czy ilości partii pozycji zgadzają się ze stanem
            boolean stableState = true;
            count = itemsLots.length;
            for (int i = 0; i < count; i++) {
                Lot item = (Lot) itemsLots[i];
                // Every item lot must also appear in stockLots, matched by product string;
                // otherwise this throws a NullPointerException.
                Lot stockItem = (Lot) locations.get(item.getProduct().toString());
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
                    Lot item = (Lot) itemsLots[i];
                    // Leading lots with zero reserved are skipped until the first non-empty lot.
                    if ((allempty) && (item.getReserved().isZero())) {
                        continue;
                    }
                    allempty = false;
                    Lot stockItem = (Lot) locations.get(item.getProduct().toString());
                    INumber qdiff = stockItem.getReserved();
                    if (item.getReserved().compareTo(qdiff)!=0) {
                        rcount++;
                    }
                }
                stableState = (rcount < 2);
            }
            if (!stableState) {
                result = itemsLots;
            } else {
                ArrayList list = new ArrayList();
                rest = qty;
                count = itemsLots.length;
                for (int i = 0; i < count; i++) {
                    Lot item = (Lot) itemsLots[i];
                    Lot stockItem = (Lot) locations.get(item.getProduct().toString());
                    INumber total = stockItem.getReserved();
                    INumber value = TNumbersFactory.createNumber(total);
                    // Once rest reaches zero, the remaining lots keep their full stock amount.
                    if (!rest.isZero()) {                       
                        if (rest.compareTo(total)>=0) {
                            value = TNumbersFactory.ZERO;
                            rest = rest.subtract(total);
                        } else {
                            value = total.subtract(rest);
                            rest = TNumbersFactory.ZERO;
                        }
                    }
                    Lot lot = new LotAllocation(item, value);
                    list.add(lot);
                }
                result = (Lot[]) list.toArray(new Lot[list.size()]);
            }
        }
        return result; 
    }
}
