/*
 * Cancel-button action for ProfitCardPanel2: calling setModal(false) there closes the panel's
 * window if one is still open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener7 implements ActionListener
{
	final ProfitCardPanel2 owner;

	CancelButtonListener7( ProfitCardPanel2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		owner.setModal( false );
	}
}
