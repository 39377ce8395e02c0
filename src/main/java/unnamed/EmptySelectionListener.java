/*
 * Selection listener with an empty handler. The dialog's row selections are acted on by the
 * separately registered ScheduleOpenListener.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EmptySelectionListener implements ListSelectionListener
{
	final PricePlanListDialog owner;

	EmptySelectionListener( PricePlanListDialog owner )
	{
		this.owner = owner;
	}

	public void valueChanged( ListSelectionEvent listSelectionEvent )
	{}
}
