/*
 * Event-thread task for card track data: sets the card number field, then runs lookupCard(false),
 * which warns on empty text.
 */
package unnamed;

class CardSubmitRunnable implements Runnable
{
	final String text;
	final ProfitCardPanel2 owner;

	CardSubmitRunnable( ProfitCardPanel2 owner, String text )
	{
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run()
	{
		owner.cardNumberField.setText( text );
		owner.lookupCard( false );
	}
}
