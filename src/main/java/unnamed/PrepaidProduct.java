/*
 * A prepaid product offered for sale, with code, name, value and price.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PrepaidProduct {

    public String getCode();

    public String getName();

    public Value2 getValue();

    public INumber getPrice();
}
