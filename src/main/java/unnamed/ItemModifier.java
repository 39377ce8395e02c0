/*
 * A modifier entry with its code, name, date target and price.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemModifier {
	String getCode();
	String getName();
	CalendarDate getTarget();
	INumber getPrice();
}
