/*
 * Exit-button action for PricePlanListDialog. It notifies the callback through setModal(false),
 * closes and clears the hosting window if one is set, then resets the keypad through close().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener5 implements ActionListener
{
	final PricePlanListDialog owner;

	ExitButtonListener5( PricePlanListDialog owner )
	{
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent actionEvent )
	{
		try
		{
			if( false )
			{
				throw (ProcessingException)null;
			}

			this.owner.setModal( false );

			if( this.owner.window != null )
			{
				this.owner.window.close();
			}
			this.owner.window = null;
			this.owner.close();
		}
		catch( ProcessingException e )
		{}
	}
}
