/*
 * Action listener that flips the editor's contract filter combo when the show-all-products
 * privilege check fails.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ShowAllToggleListener implements ActionListener {

	final ExternalDeliveryEditor editor;

	ShowAllToggleListener(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!AppSettings
				.getAppSettings()
				.checkPrivilege(
						PrivilegeController.externalDeliveryProductOutOfContract,
						"Pokaż wszystkie produkty")) {
			// Index 0 becomes 1 and any other index becomes 0. When the privilege is granted, the
			// selection is left as the user set it.
			if (editor.contractFilterCombo.getSelectedIndex() == 0) {
				editor.contractFilterCombo.setSelectedIndex(1);
			} else {
				editor.contractFilterCombo.setSelectedIndex(0);
			}
		}
	}
}
