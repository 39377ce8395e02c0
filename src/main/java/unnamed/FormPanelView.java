/*
 * Adapts the editor to ToolbarHost: it exposes the editor's content panel and toggles the date and
 * document-number controls.
 */
package unnamed;

import javax.swing.JPanel;

class FormPanelView implements ToolbarHost {

	final InternalDeliveryReturnEditor form;

	FormPanelView(InternalDeliveryReturnEditor form) {
		this.form = form;
	}

	@Override
	public JPanel getPanel() {
		return form.contentPanel;
	}

	@Override
	public void setActionsEnabled(boolean situation) {
		// Date pickers and spinners are disabled whatever the flag is. Document-number controls
		// are only ever turned off, so passing true leaves them as they are.
		form.deliveryDateField.getPickerButton().setEnabled(false);
		form.deliveryDateField.getSpinner().setEnabled(false);
		form.issueDateField.getPickerButton().setEnabled(false);
		form.issueDateField.getSpinner().setEnabled(false);
		if (!situation) {
			form.documentNumberButton.setEnabled(situation);
		}
		if (!situation) {
			form.documentNumberField.setEnabled(situation);
		}
	}
}
