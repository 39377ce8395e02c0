/*
 * Forwards every action to the panel's chooseRemoteCatalog; the only state kept is the panel
 * reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponDialogCloseListener implements ActionListener {
	final DataPurgePanel dialog;
	
	CouponDialogCloseListener(DataPurgePanel dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		//Wybor katalogu na zdalne urzadzenie
		dialog.chooseRemoteCatalog();
	}
}
