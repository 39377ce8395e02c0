/*
 * Read-only pair of a line's net amount and VAT; the initializer makes both zero for the
 * no-argument constructor, and the other constructor stores the given values.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class NumberPair2 {
	private INumber net;
	private INumber vat;

	{
		net = TNumbersFactory.ZERO;
		vat = TNumbersFactory.ZERO;
	}

	public NumberPair2() {
		super();
	}

	public NumberPair2(INumber net, INumber vat) {
		super();
		this.net = net;
		this.vat = vat;
	}

	public INumber getNet() {
		return net;
	}

	public INumber getVat() {
		return vat;
	}
}
