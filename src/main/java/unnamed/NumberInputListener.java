/*
 * Number-accept callback for the table prompt in moveReceipts; accepting does nothing here, and
 * the prompt's returned number is used instead.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberInputListener implements NumberAcceptCallback
{
    final GastroMainPanel owner;

	NumberInputListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

	@Override
    public void onNumberAccept(INumber number, String actionName)
    {
    }
}
