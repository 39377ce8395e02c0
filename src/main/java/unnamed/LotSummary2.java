/*
 * Read-only lot summary row: name, date, quantity and index.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LotSummary2 {
	String getName();

	CalendarDate getDate();

	INumber getQuantity();

	int getIndex();
}
