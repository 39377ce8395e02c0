/*
 * Pairs a number with a boolean flag and exposes them as QuantityInfo's amount and isSet.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pomocnicza klasa przechowująca liczbę wraz z flagą.
 */
public class NumberWithFlag
implements QuantityInfo
{
	/**
	 * Both constructors overwrite this default, so getAmount returns whatever was passed, null
	 * included.
	 */
	private INumber	value		= TNumbersFactory.ZERO;
	/**
	 * Defaults to true, so the one-argument constructor yields a set value.
	 */
	private boolean	flag		= true;

	public NumberWithFlag(INumber value)
	{
		this.value = value;
	}

	public NumberWithFlag(INumber value, boolean flag)
	{
		this.value = value;
		this.flag = flag;
	}

	@Override
	public INumber getAmount()
	{
		return value;
	}

	@Override
	public boolean isSet()
	{
		return flag;
	}

}
