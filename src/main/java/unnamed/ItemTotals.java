/*
 * Pairs an item list with its total. Both are given to the constructor and returned by the
 * getters; the list is held by reference.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemTotals {
    ArrayList items = null;
    private INumber total = TNumbersFactory.ZERO;


    public ItemTotals(ArrayList items, INumber total){
        this.items = items;
        this.total = total;
    }

    public INumber getTotal(){
        return total;
    }

    public ArrayList getItems(){
        return items;
    }


}
