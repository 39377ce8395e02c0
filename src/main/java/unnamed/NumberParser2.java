package unnamed;

import java.math.BigInteger;

/**
 * Klasa zbierająca pomocnicze metody wykorzystywane przy przetwarzaniu liczb
 *
 */
public class NumberParser2
{
	/**
	 * Integer strings come back in canonical form, so "007" becomes "7" and "+5" becomes "5".
	 */
	public static String normalizeNumber( String value )
	{
		try
		{
			// A decimal such as "1.5" throws here, so it is returned unchanged.
			BigInteger arg = new BigInteger(value);

			value = arg.toString();

		}
		catch(NumberFormatException stex)
		{
			// nie jest liczbą całkowitą - zwracamy wartość bez zmian
		}

		// A null argument is not caught here, because BigInteger throws NullPointerException for
		// null.
		return value;

	}

}
