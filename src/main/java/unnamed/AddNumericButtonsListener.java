package unnamed;

/**
 * Adds buttons to the numeric tab (SectionButtonsListener).
 */
class AddNumericButtonsListener extends SectionButtonsListener {
	AddNumericButtonsListener(ButtonConfigPopupMenu menu, GastroReceiptPanel owner, ReceiptPanelSection section) {
		super(menu, section, " - zakładka numeryczna");
	}
}
