/*
 * Adapts ExternalDeliveryEditor3 to ToolbarHost: it exposes the editor's content panel and
 * switches all its header inputs on or off together.
 */
package unnamed;

import javax.swing.JPanel;

class EditablePanelController implements ToolbarHost {

	final ExternalDeliveryEditor3 owner;

	@Override
	public JPanel getPanel() {
		return owner.contentPanel;
	}

	@Override
	public void setActionsEnabled(boolean flag) {
		owner.supplierButton.setEnabled(flag);
		owner.dateChooser.getSpinner().setEnabled(flag);
		owner.dateChooser.getPickerButton().setEnabled(flag);
		owner.supplierArea.setEditable(flag);
		owner.supplierArea.setFocusable(flag);
		owner.deliveryDocumentField.setEnabled(flag);
		owner.deliveryDocumentButton.setEnabled(flag);
		owner.turnoverTypeCombo.setEnabled(flag);
		owner.turnoverTypeCombo.setFocusable(flag);
	}

	EditablePanelController(ExternalDeliveryEditor3 mainpanel) {
		owner = mainpanel;
	}
}
