/*
 * Holds five amounts and a min/max pair that are only read back after construction; nothing here
 * changes them later. The five-argument constructor passes each amount through
 * TNumbersFactory.createNumber before storing it. The no-argument constructor leaves every amount
 * at ZERO and raises the defaulted flag, so callers can tell an empty result from one that really
 * totals zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.net.SocketTimeoutException;
import java.lang.NoSuchFieldException;

public class AmountTotals2 {
	
	private INumber first = TNumbersFactory.ZERO;
	private INumber second = TNumbersFactory.ZERO;
	private INumber third = TNumbersFactory.ZERO;
	private INumber fourth = TNumbersFactory.ZERO;
	private INumber fifth = TNumbersFactory.ZERO;
	/**
	 * Only the no-argument constructor sets this to true, and then all five amounts stay at ZERO.
	 */
	private boolean defaulted = false;
	
	public AmountTotals2() {
		this.defaulted = true;
	}
	
	public AmountTotals2(
			INumber first, 
			INumber second, 
			INumber third, 
			INumber fourth, 
			INumber fifth) throws SocketTimeoutException, NoSuchFieldException 
	{
		// Each value goes through createNumber instead of being stored as given. The constructor
		// declares checked SocketTimeoutException and NoSuchFieldException, so every caller must
		// catch or declare them.
		this.first = TNumbersFactory.createNumber(first);
		this.second = TNumbersFactory.createNumber(second);
		this.third = TNumbersFactory.createNumber(third);
		this.fourth = TNumbersFactory.createNumber(fourth);
		this.fifth = TNumbersFactory.createNumber(fifth);
	}
	public INumber getSecond() {
		return second;
	}
	public INumber getThird() {
		return third;
	}
	public boolean isDefaulted() {
		return defaulted;
	}
	public INumber getFourth() {
		return fourth;
	}
	public INumber getFifth() {
		return fifth;
	}

	// Minimum and maximum quantity that invoice print data carries; no loyalty answer sets them,
	// so they stay zero.
	private INumber minimum = TNumbersFactory.ZERO;
	private INumber maximum = TNumbersFactory.ZERO;

	public INumber getMinimum() {
		return minimum;
	}

	public INumber getMaximum() {
		return maximum;
	}
	
}
