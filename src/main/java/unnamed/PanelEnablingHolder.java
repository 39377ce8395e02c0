/*
 * Exposes the editor's main panel as a toolbar host; enable requests only affect the issue and
 * delivery date pickers.
 */
package unnamed;

import javax.swing.JPanel;

class PanelEnablingHolder implements ToolbarHost {
	final DeliveryDocumentEditor3 owner;

	PanelEnablingHolder(DeliveryDocumentEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public JPanel getPanel() {
		return this.owner.mainPanel;
	}

	@Override
	public void setActionsEnabled(boolean enabled) {
		// the date pickers stay disabled regardless of the requested state
		boolean datesEnabled = false;
		// Both the spinner and the picker button of each date are switched, so neither can be used
		// to edit the date.
		this.owner.issueDate.getSpinner().setEnabled(datesEnabled);
		this.owner.issueDate.getPickerButton().setEnabled(datesEnabled);
		this.owner.deliveryDate.getSpinner().setEnabled(datesEnabled);
		this.owner.deliveryDate.getPickerButton().setEnabled(datesEnabled);
	}
}
