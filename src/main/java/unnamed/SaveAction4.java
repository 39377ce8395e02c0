/*
 * Runs the editor's save when the save button fires; a ServiceException6 is printed to the error
 * stream and shown as an error through the editor's host, and the editor stays open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAction4 implements ActionListener {
	
	final ClearingDocEditor owner;
	
	SaveAction4(ClearingDocEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
				try {
					owner.save();
					
				} catch (ServiceException6 e1) {
					e1.printStackTrace();
					
					owner.dialogHost.showError("[TVECashierClearingDocEditor]", e1.getMessage(), e1);  //$NON-NLS-1$
				}
	}
}
