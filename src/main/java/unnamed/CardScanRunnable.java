/*
 * Event-thread task for a scanned code: fills the card number field, then runs lookupCard(false),
 * so empty text shows a message.
 */
package unnamed;

class CardScanRunnable implements Runnable
{
	final String text;
	final ProfitCardPanel2 owner;

	CardScanRunnable( ProfitCardPanel2 owner, String text )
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
