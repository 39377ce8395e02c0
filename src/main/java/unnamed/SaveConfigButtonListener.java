/*
 * Save action for the hosted dialog's key-bound save button; runs the dialog's full save, check
 * and close sequence.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveConfigButtonListener implements ActionListener {
    
    final LocalConfigDialog dlg;

    SaveConfigButtonListener(LocalConfigDialog dlg) {
        this.dlg = dlg;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
        dlg.saveConfig();
	}
}
