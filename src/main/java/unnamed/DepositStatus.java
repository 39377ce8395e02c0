/*
 * ValueRecord extended with a maximum amount, stored as given next to the state, current value,
 * message and warnings.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DepositStatus extends ValueRecord
// --------------------------------------------------------------------------------
{
	INumber maximum;

	DepositStatus( ProcessState aState, INumber aCurrent, String aMsg, String[] aWarnings, INumber aMaximum )
	{
		super( aState, aCurrent, aMsg, aWarnings );
		maximum = aMaximum;
	}
}
