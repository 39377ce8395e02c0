/*
 * Runs the editor's print when the print button fires; a FormatException is printed to the error
 * stream and shown to the user as an error through the editor's host.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintAction2 implements ActionListener {

	final ClearingDocEditor owner;
	
	PrintAction2(ClearingDocEditor owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.print();
			
		} catch (FormatException e1) {
			e1.printStackTrace();
			
			owner.dialogHost.showError("[TVECashierClearingDocEditor]", e1.getMessage(), e1); //$NON-NLS-1$
		}		
	}
}
