/*
 * NumberRange view over a DemoPaymentDevice: the minimum is the device's deposited amount, read at
 * each call, and the maximum is always zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DepositResult implements NumberRange
// --------------------------------------------------------------------------------
{
	final DemoPaymentDevice device;

	DepositResult( DemoPaymentDevice aDevice )
	{
		device = aDevice;
	}

	@Override
	public INumber getMin()
	{
		return device.deposited;
	}

	@Override
	public INumber getMax()
	{
		return TNumbersFactory.ZERO;
	}
}
