/*
 * Tracks how much of one receipt item has been given out. What is left is quantity minus the
 * running sum that allocate adds to. remainingValue prices that rest at the unit price.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Allocation tracking entry: item price, quantity, allocated quantity,
 * receipt index and item identifier.
 */
class AllocationEntry2{

    INumber price = null;



    private INumber quantity = TNumbersFactory.ZERO;
    private INumber allocated = TNumbersFactory.ZERO;
    int index = 0;
    UUID itemId = null;


    public AllocationEntry2(INumber price, INumber quantity, int index, UUID itemId){
        this.price = price;
        this.quantity = quantity;
        this.index = index;
        this.itemId = itemId;
    }

    public INumber remaining(){
        return quantity.subtract(allocated);
    }

    public void allocate(final INumber value){
        allocated = allocated.add(value);
    }

    INumber remainingValue(){
        // Example: price 2.50, quantity 4 and allocated 1 give 2.50 × 3 = 7.50, rounded to two
        // places.
        return price.multiply(quantity.subtract(allocated)).round(2);
    }

}
