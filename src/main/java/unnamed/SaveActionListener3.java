/*
 * Save-button listener that calls the panel's save() and forwards the event to the wrapped
 * listener only when save() returns true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener3 
	implements ActionListener
{
	final ActionListener delegate;
	final LogSettingsPanel owner;
	
	SaveActionListener3(LogSettingsPanel owner, ActionListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		if (!owner.save()) 
			return;
		delegate.actionPerformed(e);
	}
}
