/*
 * Calls the owner's refreshView on every tab selection change; createTabbedPane registers this
 * listener.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{
    final GastroMainPanel owner;

	TabChangeListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void stateChanged( ChangeEvent event )
    {
        owner.refreshView();
    }
}
