/*
 * Picks which coupons, judged by their maximum amounts, cover a target value. When the target
 * reaches the total every coupon is returned; otherwise coupons are taken greedily from the front
 * and from the back of the array, an exact fit wins at once, and else the run with the smaller
 * overshoot is returned.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ItemSelector3 {

    public static ArrayList selectItems(DiscountResult3[] items, INumber value, INumber total) {
        // Both engines pass the sum of the items' max amounts as total, so a target at or above it
        // needs every coupon.
        if (value.compareTo(total) >= 0) {
            ArrayList<DiscountResult3> sed = new ArrayList();
            for (int i = 0; i < items.length; i++) {
                sed.add(items[i]);
            }
            return sed;
        } else if (items.length == 1) {
            // A single coupon is returned whole even when it exceeds the target.
            ArrayList<DiscountResult3> sed = new ArrayList();
            for (int i = 0; i < items.length; i++) {
                sed.add(items[i]);
            }
            return sed;
        }


        ArrayList used = new ArrayList();
        // The crossing item is kept, so provided is at least value whenever the items can cover
        // it.
        INumber provided = takeFromStart(items, value, used);
        INumber qd = provided.subtract(value);
        if (qd.isZero()) {
            return used;
        }


        //-- spróbuj iterować od tyłu
        ArrayList used3 = new ArrayList();
        INumber provided3 = takeFromEnd(items, value, used3);
        // Example with max amounts 10, 20, 30 and value 40: the front run is 10+20+30=60 with
        // overshoot 20, the back run 30+20=50 with overshoot 10, so [30, 20] is returned; on equal
        // overshoot the back run also wins.
        INumber qd3 = provided3.subtract(value);
        if (qd3.isZero()) {
            return used3;
        }

        //-- wybierz lepsze rozwiązanie
        return qd.compareTo(qd3) < 0 ? used : used3;


    }
//---------------------------------------------------------------------------------------------    

    private static INumber takeFromEnd(DiscountResult3[] items, INumber value, ArrayList used3) {
        INumber provided3 = TNumbersFactory.ZERO;
        for (int i = items.length - 1; i >= 0; i--) {
            used3.add(items[i]);
            provided3 = provided3.add(items[i].getMaxAmount());
            // The item that reaches or passes value is added before the check, so it stays in the
            // list.
            if (provided3.compareTo(value) >= 0) {
                break;
            }
        }
        return provided3;
    }
//---------------------------------------------------------------------------------------------    

    private static INumber takeFromStart(DiscountResult3[] items, INumber value, ArrayList used) {
        INumber provided = TNumbersFactory.ZERO;
        for (int i = 0; i < items.length; i++) {
            used.add(items[i]);
            provided = provided.add(items[i].getMaxAmount());
            if (provided.compareTo(value) >= 0) {
                break;
            }
        }
        return provided;
    }
//---------------------------------------------------------------------------------------------


}
