/*
 * Action listener that toggles the editor's contract check box only when the
 * contracted-price-change privilege check passes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ContractPriceToggleListener implements ActionListener {

	final ExternalDeliveryEditor editor;

	ContractPriceToggleListener(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A granted privilege flips the current state, so selected becomes unselected and
		// unselected becomes selected. A refusal writes back the state the box already had, so
		// nothing changes.
		if (editor.contractCheckBox.isSelected()) {
			if (AppSettings
					.getAppSettings()
					.checkPrivilege(
							PrivilegeController.externalDeliveryContractedPriceChange,
							"Czy można edytować ceny z kontraktu"))
				editor.contractCheckBox.setSelected(false);
			else
				editor.contractCheckBox.setSelected(true);
		} else {
			if (AppSettings
					.getAppSettings()
					.checkPrivilege(
							PrivilegeController.externalDeliveryContractedPriceChange,
							"Czy można edytować ceny z kontraktu"))
				editor.contractCheckBox.setSelected(true);
			else
				editor.contractCheckBox.setSelected(false);
		}
	}
}
