/*
 * Pairs a quantity with an optional count; the constructor overwrites the zero default with
 * whatever it is given, null included.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityValue
{
	INumber quantity = TNumbersFactory.ZERO;
	Integer count;

	public QuantityValue(INumber quantity, Integer count)
	{
		this.quantity = quantity;
		this.count = count;
	}

	
}
