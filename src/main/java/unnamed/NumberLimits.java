package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Upper bounds with four decimal places for quantity and two for price and total, and the
 * bound up to which an amount counts as rounding noise.
 */
public class NumberLimits
{
	public static INumber maxQuantity = TNumbersFactory.createNumber("9999999999.9999");
	public static INumber maxUnitPrice = TNumbersFactory.createNumber("999999.99");
	public static INumber maxTotal = TNumbersFactory.createNumber("999999999999.99");
	/** Amounts not above this count as rounding noise. */
	public static INumber EPSILON = TNumbersFactory.createNumber("0.0001");
}
