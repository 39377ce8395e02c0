/*
 * Orders RateGroup objects by ascending rate, so that ReceiptItems.buildGroups can sort its tax
 * table.
 */
package unnamed;

import java.util.Comparator;

class RateComparator implements Comparator 
{
	final ReceiptItems owner;
	
    RateComparator(final ReceiptItems owner) 
    {
        super();
        this.owner = owner;
    }
    
    public int compareRates(final RateGroup first, final RateGroup second) 
    {
        return first.rate.compareTo(second.rate);
    }
    
    @Override
    public int compare(final Object first, final Object second) 
    {
        // An element that is not a RateGroup throws ClassCastException.
        return this.compareRates((RateGroup)first, (RateGroup)second);
    }
}
