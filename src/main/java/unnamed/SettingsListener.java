/*
 * When the settings button fires, opens a PosListPanel for the dialog's register manager in a new
 * navigator tab, using the dialog's fonts.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsListener implements ActionListener {

	final PosStateDialog dialog;
	
	SettingsListener(PosStateDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {

		PosListPanel listPanel = new PosListPanel(dialog.navigator, dialog.registerManager, dialog.tableFont, dialog.labelFont);
		
		dialog.navigator.showTab(listPanel, true);
		
	}
}
