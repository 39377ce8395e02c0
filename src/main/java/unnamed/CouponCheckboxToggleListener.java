/*
 * Keeps the remote ZIP checkbox, remote catalog field and catalog button enabled only while the
 * panel's backup-after checkbox is selected, re-reading it on every action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CouponCheckboxToggleListener implements ActionListener {
	final DataPurgePanel dialog;
	
	CouponCheckboxToggleListener(DataPurgePanel dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		boolean b_enable = dialog.backupAfterCheck.isSelected();
		
		dialog.remoteZipCheckBox.setEnabled(b_enable);
		dialog.remoteCatalogField.setEnabled(b_enable);
		dialog.remoteCatalogButton.setEnabled(b_enable);
	}
}
