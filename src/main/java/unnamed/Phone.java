/*
 * Phone offer exposing its number, display name and price as an INumber.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface Phone{

    String getNumber();
    
    String getName();
    
    INumber getPrice();
    
}
