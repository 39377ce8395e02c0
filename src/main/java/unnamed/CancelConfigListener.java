/*
 * Cancel action for the hosted dialog's key-bound button: asks the dialog to finish and discards
 * any ApplicationException that finishing raises.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelConfigListener implements ActionListener {
    
    final LocalConfigDialog dlg;

    CancelConfigListener(LocalConfigDialog dlg) {
        this.dlg = dlg;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
       try {
            dlg.finish(true);
		} catch (ApplicationException e1) {
		}
	}

}
