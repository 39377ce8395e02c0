/*
 * Action listener that reads the editor's contract check box and then sets it again according to
 * the contracted-price-change privilege check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ContractPriceCheckListener implements ActionListener {
	ContractPriceCheckListener(ExternalDeliveryEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A granted privilege leaves the box in the state it already has, and a refused one flips
		// it. For example, if the box reads unselected and the check fails, the box ends selected.
		if (!editor.contractCheckBox.isSelected()) {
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

	/**
	 * Editor whose contractCheckBox this listener reads and writes.
	 */
	final ExternalDeliveryEditor editor;
}
