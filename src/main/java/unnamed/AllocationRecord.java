package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A quantity of one receipt line taken by a promotion group; forced marks a quantity that must be
 * given the discount, and only forced quantities are counted against the line's quantity.
 */
public class AllocationRecord{
    private int index = 0;
    private INumber amount = null;
    public boolean forced = false;

    public AllocationRecord(int index, INumber amount, boolean forced){
        this.index = index;
        this.amount = amount;
        this.forced = forced;
    }

    public int getIndex(){
        return index;
    }

    public INumber getAmount(){
        return amount;
    }

    public void setAmount(INumber amount){
        this.amount = amount;
    }
}
