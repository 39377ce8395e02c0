/*
 * Tariff with a name, a schedule value used to match it, and a price.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface Tariff2{
   
    String getName();
    
    Value2 getSchedule();
    
    INumber getPrice();
    
}
