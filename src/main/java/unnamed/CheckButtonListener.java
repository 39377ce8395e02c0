/*
 * Check-button action: runs lookupCard(false) on the panel, so an empty card number produces a
 * message instead of a silent return.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckButtonListener implements ActionListener
{
	final ProfitCardPanel2 owner;

	CheckButtonListener( ProfitCardPanel2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		owner.lookupCard( false );
	}
}
