/*
 * A named, coded item with a fixed initial amount and a current amount that can change.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface DispenserItem {
	public String getName();
	public String getCode();
	public INumber getInitialAmount();
	public INumber getAmount();
	public void setAmount(INumber amount);
}
