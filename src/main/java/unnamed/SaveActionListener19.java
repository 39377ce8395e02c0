/*
 * Listener for a CompositeSettingsDialog button; each action event calls markSavedAndClose on the
 * dialog it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener19 implements ActionListener {

	final CompositeSettingsDialog dialog;
	
	SaveActionListener19(CompositeSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.markSavedAndClose();
	}
}
