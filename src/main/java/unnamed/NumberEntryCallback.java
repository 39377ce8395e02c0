/*
 * Callback from the number-entry dialog. It writes the accepted value's display string into the
 * text field held by the owning NumberInputListener3.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberEntryCallback implements NumberAcceptCallback
{
	final NumberInputListener3 owner;

	NumberEntryCallback( NumberInputListener3 owner )
	{
		this.owner = owner;
	}

	@Override
	public void onNumberAccept( INumber number, String displayString )
	{
		owner.textField.setText( displayString );
	}
}
