/*
 * Read-only view of a status page with its index, name, status code, source and amount.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface StatusPage
{
	int getIndex();

	String getName();

	int getStatusCode();

	String getDescription();

	String getSource();

	boolean isActive();

	INumber getAmount();
}
