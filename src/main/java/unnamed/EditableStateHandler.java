/*
 * Exposes the reclamation panel's main panel as a toolbar host, and switches its date, receipt and
 * client inputs between editable and read-only together.
 */
package unnamed;

import javax.swing.JPanel;

/**
 * Obsługa panelu ze zmiennymi opisującymi dokument
 */
class EditableStateHandler implements ToolbarHost {

	private final ReclamationDocumentPanel owner;

	/*package*/EditableStateHandler( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public JPanel getPanel() {
		return owner.mainPanel;
	}

	@Override
	public void setActionsEnabled( boolean enabled ) {

		owner.issueDate.getSpinner().setEnabled( enabled );
		owner.issueDate.getPickerButton().setEnabled( enabled );

		owner.endDate.getSpinner().setEnabled( enabled );
		owner.endDate.getPickerButton().setEnabled( enabled );

		owner.receiptText.setEditable( enabled );

		owner.clientText.setEditable( enabled );
		// Totals are recomputed after every switch, whether the inputs are being enabled or
		// disabled.
		owner.updateGrossTotals();
	}

}
