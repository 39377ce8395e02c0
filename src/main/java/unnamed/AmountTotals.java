/*
 * Mutable holder of a transaction's running counts and money amounts; each amount starts at
 * TNumbersFactory.ZERO and each count at zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class AmountTotals
{	
	public int count = 0;
	public INumber subtotal = TNumbersFactory.ZERO;
	public INumber taxAmount = TNumbersFactory.ZERO;
	public INumber discountAmount = TNumbersFactory.ZERO;
	public INumber total = TNumbersFactory.ZERO;
	public INumber tendered = TNumbersFactory.ZERO;
	public int lineCount = 0;
	
}
