/*
 * Holds three editable amounts and a rounding flag behind getters and setters; getProduct is the
 * only accessor that may throw DataException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface Amounts
{
	public INumber getValueA();

	public void setValueA(INumber valueA);

	public INumber getValueB();

	public void setValueB(INumber value);

	public INumber getValueC();

	public void setValueC(INumber value);

	public boolean isRounded();

	public void setRounded(boolean rounded);

	public Value2 getProduct() throws DataException;

}
