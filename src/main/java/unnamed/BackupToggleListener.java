/*
 * Enables the purge panel's zip option, catalog field and catalog button only while the
 * backup-before check box is selected, and disables them when it is cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupToggleListener implements ActionListener {

	final DataPurgePanel owner;

	BackupToggleListener(DataPurgePanel panel) {
		this.owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean en = owner.backupBeforeCheck.isSelected();
		owner.zipCheckBox.setEnabled(en);

		owner.catalogField.setEnabled(en);
		owner.catalogButton.setEnabled(en);
	}
}
