/*
 * Orders stations by ascending number; the station list and its adder and editor sort with it.
 */
package unnamed;

import java.util.Comparator;

class WorkstationNumberComparator implements Comparator
{
  final WorkstationList owner;
	
	WorkstationNumberComparator( WorkstationList owner) 
	{
        this.owner = owner;
	}
    public int compareByNumber( PaymentForm5 ppg1, PaymentForm5 ppg2)
    {
      // Explicit comparisons instead of subtraction keep the sign right for any pair of ints, for
      // example MIN_VALUE against 1.
      if(ppg1.getNumber() < ppg2.getNumber())
        return -1;
      else if(ppg1.getNumber() == ppg2.getNumber()) 
        return 0;
      else 
        return 1;  
    }
/**
 * Porównuje dwa stanowiska według numeru
 */
    @Override
    public int compare( Object o1, Object o2) 
    {
        return compareByNumber( (PaymentForm5)o1, (PaymentForm5)o2);
    }
}
