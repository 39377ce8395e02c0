/*
 * Dismisses a DataPurgePanel by calling setModal(false) on each action; a ProcessingException from
 * that call is swallowed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponDismissListener implements ActionListener {
	final DataPurgePanel dialog;
	
	CouponDismissListener(DataPurgePanel dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		try {
			dialog.setModal(false);
		} catch(ProcessingException ex) {
			
		}
	}
}
