/*
 * A product value and its points amount; both getters may throw RuleException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PointsAmount
{
	public Value2 getProduct() throws RuleException;

	public INumber getAmount() throws RuleException;

}
