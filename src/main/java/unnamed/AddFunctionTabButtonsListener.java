package unnamed;

/**
 * Adds buttons to the function tab (SectionButtonsListener).
 */
class AddFunctionTabButtonsListener extends SectionButtonsListener {
	AddFunctionTabButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
		super(menu, section, " - zakładka funkcyjna");
	}
}
