/*
 * A line with a name, quantity and value, plus two ProductRef ends, income and outcome.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LineItem {

	String getName();

	INumber getQuantity();

	INumber getValue();

	ProductRef getIncome();
	ProductRef getOutcome();

}
